#!/usr/bin/env python3
"""Compute the exclude list: compile all of src/main/java + stubs (less A.N.java pieces), drop files with errors
(and files importing dropped classes), repeat until clean. Writes $TOOLS/excludes.txt (compressed ant patterns)
and prints them. Usage: autoexclude.py [--write-pom]"""
import os, re, subprocess, sys, tempfile, glob, shutil
TOOLS = os.environ.get('TOOLS', '/work/tools')  # made by tools/setup.sh
os.chdir(os.environ.get('ROOT') or os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
T = tempfile.mkdtemp(prefix='autoex.')
def sh(c): return subprocess.run(c, shell=True, capture_output=True, text=True)
# R
aarres = ' '.join('-S ' + d for d in sorted(glob.glob(TOOLS + '/aars/*/res')))
pk = re.search(r'<r.packages>([^<]*)', open('pom.xml').read()).group(1)
hand = {'realid.rfidlib','androidx.lifecycle.ktx','androidx.savedstate.ktx','androidx.lifecycle.viewmodel.savedstate'}
aarpk = []
for m in sorted(glob.glob(TOOLS + '/aars/*/AndroidManifest.xml')):
    g = re.search(r'package="([^"]+)"', open(m).read())
    if g and g.group(1) not in hand: aarpk.append(g.group(1))
os.makedirs(T+'/r')
r = sh(f'aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S src/main/res {aarres} -J {T}/r --extra-packages "{":".join(aarpk)}:{pk}"')
if r.returncode: print('AAPT FAILED', r.stdout[-3000:], r.stderr[-3000:]); sys.exit(1)
rfiles = [os.path.join(d, f) for d, _, fs in os.walk(T+'/r') for f in fs]
def allsrc():
    out = []
    for root in ['src/main/java'] + sorted(glob.glob('stubs/*')):
        for d, _, fs in os.walk(root):
            for f in fs:
                if (f.endswith('.java') or f.endswith('.kt')) and not re.search(r'\.\d+\.java$', f):
                    out.append(os.path.join(d, f))
    return out
files = set(allsrc())
pieces = [os.path.join(d, f) for d, _, fs in os.walk('src/main/java') for f in fs if re.search(r'\.\d+\.java$', f)]
# class index for importer cascade
pkgre = re.compile(r'^\s*package\s+([\w.]+)', re.M)
fq = {}; imports = {}
for p in files:
    t = open(p, encoding='utf-8', errors='replace').read()
    m = pkgre.search(t); pkg = m.group(1) if m else ''
    fq[p] = pkg + '.' + os.path.basename(p).split('.')[0]
    imports[p] = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', t, re.M))
cp = open(TOOLS + '/cp.txt').read().strip() + ':' + TOOLS + '/aarclasses'
M2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
kcp = ':'.join([f'{M2}/kotlin/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21.jar', f'{M2}/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar',
  f'{M2}/kotlin/kotlin-script-runtime/2.2.21/kotlin-script-runtime-2.2.21.jar', f'{M2}/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
  f'{M2}/kotlin/kotlin-daemon-embeddable/2.2.21/kotlin-daemon-embeddable-2.2.21.jar', f'{M2}/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
  glob.glob(os.path.expanduser('~/.m2/repository/org/jetbrains/annotations/13.0/*.jar'))[0],
  sorted(glob.glob(os.path.expanduser('~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar')))[-1]])
lombok = glob.glob(os.path.expanduser('~/.m2/repository/org/projectlombok/lombok/1.18.30/*.jar'))[0]
excluded = set(); rnd = 0; reason = {}
def cascade(drop):
    dropped_fq = {fq[p] for p in drop}
    changed = True
    while changed:
        changed = False
        for p in list(files):
            if imports[p] & dropped_fq or any(i.rsplit('.',1)[0] in dropped_fq for i in imports[p]):
                files.discard(p); excluded.add(p); dropped_fq.add(fq[p]); changed = True; reason[p] = f'r{rnd} imports ' + ','.join(sorted(i for i in imports[p] if i in dropped_fq or i.rsplit('.',1)[0] in dropped_fq))[:200]
while True:
    rnd += 1
    k = f'{T}/k{rnd}'; j = f'{T}/j{rnd}'; os.makedirs(k); os.makedirs(j)
    bad = set()
    kts = [p for p in files if p.endswith('.kt')]
    if kts:
        open(f'{T}/kargs', 'w').write('\n'.join(sorted(files) + rfiles))
        r = sh(f'java -Xmx4g -cp {kcp} org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -Xnullability-annotations=@android.annotation:ignore -nowarn -cp "{cp}" -d {k} @{T}/kargs')
        os.makedirs(TOOLS + '/ae_logs', exist_ok=True); open(f'{TOOLS}/ae_logs/k{rnd}.log','w').write(r.stdout + r.stderr)
        for m in re.finditer(r'^(?:e: )?(?:file://)?(/?[^\s:]+\.(?:kt|java)):\d+:\d+:? error', r.stdout + r.stderr, re.M):
            bad.add(os.path.relpath(m.group(1)))
        for m in re.finditer(r'^e: (?:file://)?(\S+?\.kt):', r.stdout + r.stderr, re.M):
            bad.add(os.path.relpath(m.group(1)))
        if r.returncode and not bad:
            print('kotlinc failed without file errors:', (r.stdout + r.stderr)[-2000:]); sys.exit(1)
    if not bad:
        js = sorted(p for p in files if p.endswith('.java')) + rfiles
        open(f'{T}/jargs', 'w').write('\n'.join(js))
        r = sh(f'javac -J-Xmx5g -nowarn -Xmaxerrs 1000000 -encoding UTF-8 --release 17 -proc:full -processorpath {lombok} -cp "{cp}:{k}:{lombok}" -d {j} @{T}/jargs')
        open(f'{TOOLS}/ae_logs/j{rnd}.log','w').write(r.stdout + r.stderr)
        for m in re.finditer(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M):
            bad.add(os.path.relpath(m.group(1)))
        if r.returncode and not bad:
            print('javac failed without file errors:', (r.stdout + r.stderr)[-2000:]); sys.exit(1)
    bad &= files
    print(f'round {rnd}: {len(files)} files, {len(bad)} with errors', flush=True)
    if not bad: break
    files -= bad; excluded |= bad
    for b in bad: reason[b] = f'r{rnd} error'
    cascade(bad)
shutil.rmtree(T, ignore_errors=True)
open(TOOLS + '/excl_reasons.txt','w').write('\n'.join(f'{k} {v}' for k,v in sorted(reason.items())))
# compress to ant patterns relative to the copy roots
def rel(p):
    if p.startswith('src/main/java/'): return p[len('src/main/java/'):]
    return p[len('stubs/'):]
allfiles = [p for p in allsrc()] + pieces
ex = {rel(p) for p in excluded} | {rel(p) for p in pieces}
tree = {}
for p in allfiles:
    r_ = rel(p); parts = r_.split('/')
    for i in range(1, len(parts)):
        d = '/'.join(parts[:i]); tree.setdefault(d, [0, 0]); tree[d][0] += 1; tree[d][1] += r_ in ex
full = {d for d, (n, e) in tree.items() if n == e}
pats = set()
for e in ex:
    parts = e.split('/'); pat = e
    for i in range(1, len(parts)):
        d = '/'.join(parts[:i])
        if d in full: pat = d + '/**'; break
    pats.add(pat)
pats = sorted(pats)
open(TOOLS + '/excludes.txt', 'w').write('\n'.join(pats) + '\n')
print(f'{len(excluded)} excluded (+{len(pieces)} pieces); {len(pats)} patterns; kept {len(files)}')
if '--write-pom' in sys.argv:
    s = open('pom.xml').read()
    body = '\n'.join('      ' + p for p in pats)
    s = re.sub(r'(<build.excludes>)[\s\S]*?(</build.excludes>)', lambda m: m.group(1) + '\n' + body + '\n    ' + m.group(2), s)
    open('pom.xml', 'w').write(s)
    print('pom.xml updated')
