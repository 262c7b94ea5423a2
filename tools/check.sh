#!/usr/bin/env bash
# check.sh [-q] FILE_OR_DIR... : compile the given sources of /work/main (plus everything they reference,
# transitively, plus all of stubs/) in a private temp dir, with R made by aapt from the current res.
# Prints kotlinc and javac errors. Does not touch target/. Safe to run by several people at once.
# Env: ONLY=1 -> compile just the given files + stubs (no closure); ERRS_FOR=regex -> only print errors for paths matching.
set -u
cd "$(dirname "$0")/.."
T=$(mktemp -d /tmp/check.XXXX)
trap 'rm -rf $T' EXIT
mkdir -p $T/r $T/k $T/j
# at most ${CHECK_SLOTS:-3} checks compile at once (memory)
while :; do for i in $(seq 1 ${CHECK_SLOTS:-3}); do exec 9>/tmp/check.slot.$i; flock -n 9 && break 2; done; sleep 3; done
# 1. R from current resources
AARRES=$(for d in ${TOOLS:-/work/tools}/aars/*/res; do echo -n " -S $d"; done)
PK=$(grep -o '<r.packages>[^<]*' pom.xml | sed 's/<r.packages>//')
AARPK=$(for m in ${TOOLS:-/work/tools}/aars/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' $m | head -1 | sed 's/package="//;s/"//'; done | grep -vE '^(realid.rfidlib|androidx.lifecycle.ktx|androidx.savedstate.ktx|androidx.lifecycle.viewmodel.savedstate)$' | tr '\n' ':')
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $AARRES -J $T/r --extra-packages "${AARPK}${PK}" > $T/aapt.log 2>&1 || { echo "== aapt FAILED"; grep -v '^$' $T/aapt.log | head -40; }
# 2. sources
if [ "${ONLY:-}" = 1 ]; then
  for a in "$@"; do if [ -d "$a" ]; then find "$a" -name '*.java' -o -name '*.kt'; else echo "$a"; fi; done > $T/files
else
  ARGS=$(for a in "$@"; do if [ -d "$a" ]; then find "$a" -name '*.java' -o -name '*.kt'; else echo "$a"; fi; done)
  python3 $(dirname "$0")/closure.py src/main/java $ARGS > $T/files 2>/dev/null
fi
[ -d stubs ] && find stubs -name '*.java' -o -name '*.kt' >> $T/files
find $T/r -name R.java >> $T/files
sort -u $T/files -o $T/files
echo "== compiling $(wc -l < $T/files) files"
CP=$(cat ${TOOLS:-/work/tools}/cp.txt):${TOOLS:-/work/tools}/aarclasses
M2=~/.m2/repository/org/jetbrains
KCP=$M2/kotlin/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21.jar:$M2/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar:$M2/kotlin/kotlin-script-runtime/2.2.21/kotlin-script-runtime-2.2.21.jar:$M2/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$M2/kotlin/kotlin-daemon-embeddable/2.2.21/kotlin-daemon-embeddable-2.2.21.jar:$M2/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$(find ~/.m2/repository/org/jetbrains/annotations/13.0 -name '*.jar' | head -1):$(find ~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm -name '*.jar' | sort | tail -1)
if grep -q '\.kt$' $T/files; then
  java -Xmx3g -cp $KCP org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -Xnullability-annotations=@android.annotation:ignore -nowarn -cp "$CP" -d $T/k $(cat $T/files) > $T/kotlin.log 2>&1
  echo "== kotlinc exit $? ($(grep -c 'error:' $T/kotlin.log) errors)"
  grep -E 'error:' $T/kotlin.log | sed "s#$PWD/##" | grep -E "${ERRS_FOR:-.}" | head -${MAXERR:-300}
fi
LOMBOK=$(find ~/.m2/repository/org/projectlombok/lombok/1.18.30 -name '*.jar' | head -1)
grep '\.java$' $T/files > $T/jfiles
javac -J-Xmx3g -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:full -processorpath $LOMBOK -cp "$CP:$T/k:$LOMBOK" -d $T/j @$T/jfiles > $T/javac.log 2>&1
echo "== javac exit $? ($(grep -c ': error:' $T/javac.log) errors, in $(grep ': error:' $T/javac.log | cut -d: -f1 | sort -u | wc -l) files)"
grep -A2 ': error:' $T/javac.log | sed "s#$PWD/##;s#$T/r/#R:#" | awk -v re="${ERRS_FOR:-.}" 'BEGIN{p=0} /: error:/{p=($0 ~ re)} p' | head -${MAXERR:-300}
[ -n "${KEEP:-}" ] && cp $T/javac.log $T/kotlin.log $T/files "$KEEP"/ 2>/dev/null
exit 0
