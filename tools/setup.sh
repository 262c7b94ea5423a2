#!/usr/bin/env bash
# Makes what check.sh and autoexclude.py compile against, in $TOOLS (default /work/tools): the class path
# (cp.txt), the AARs' classes (aarclasses/) and the unpacked AARs with their res (aars/). Run after `mvn compile`.
set -e
cd "$(dirname "$0")/.."
T=${TOOLS:-/work/tools}; B=${BUILD:-target}
mkdir -p "$T"
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$T/cp.txt"
rm -rf "$T/aars" "$T/aarclasses"; cp -r "$B/aars" "$T/aars"; mkdir -p "$T/aarclasses"
for j in "$T"/aars/*/classes.jar; do (cd "$T/aarclasses" && unzip -qo "$j" -x 'META-INF/*'); done
