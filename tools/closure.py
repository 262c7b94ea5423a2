#!/usr/bin/env python3
"""closure.py ROOT_FILE... : transitive closure of project source files referenced (imports + same-package names).
Prints files in closure and missing imported classes (project-ish packages)."""
import os, re, sys, collections
SRC = sys.argv[1] if len(sys.argv) > 1 and os.path.isdir(sys.argv[1]) else 'src/main/java'
roots = [a for a in sys.argv[1:] if not os.path.isdir(a)]
idx = {}   # fqcn -> file
bypkg = collections.defaultdict(dict)  # pkg -> simple -> file
pkgre = re.compile(r'^\s*package\s+([\w.]+)', re.M)
for dp, dn, fn in os.walk(SRC):
    for f in fn:
        if not (f.endswith('.java') or f.endswith('.kt')): continue
        p = os.path.join(dp, f)
        txt = open(p, encoding='utf-8', errors='replace').read()
        m = pkgre.search(txt); pkg = m.group(1) if m else ''
        simple = f.rsplit('.', 1)[0].split('.')[0]
        idx[pkg + '.' + simple] = p
        bypkg[pkg][simple] = p
        # top-level kotlin declarations with other names
        if f.endswith('.kt'):
            for n in re.findall(r'^(?:\w+\s+)*(?:class|object|interface)\s+(\w+)', txt, re.M):
                idx.setdefault(pkg + '.' + n, p); bypkg[pkg].setdefault(n, p)
ownpfx = ('df.', 'jky.', 'com.example.distribution', 'com.ixvivel', 'realid.')
seen = set(); missing = collections.defaultdict(set); q = list(roots)
tok = re.compile(r'\b([A-Z]\w*)\b')
while q:
    p = q.pop()
    if p in seen: continue
    seen.add(p)
    txt = open(p, encoding='utf-8', errors='replace').read()
    m = pkgre.search(txt); pkg = m.group(1) if m else ''
    for imp in re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)', txt, re.M):
        if imp.endswith('.*'):
            base = imp[:-2]
            if base in bypkg:
                names = set(tok.findall(txt))
                for n, f in bypkg[base].items():
                    if n in names: q.append(f)
            continue
        parts = imp.split('.')
        found = False
        for i in range(len(parts), 1, -1):
            c = '.'.join(parts[:i])
            if c in idx: q.append(idx[c]); found = True; break
        if not found and imp.startswith(ownpfx) and not re.search(r'\.R(\.|$)', imp) and not imp.endswith('.BR') and not '.databinding.' in imp:
            missing[imp].add(p)
    names = set(tok.findall(txt))
    for n, f in bypkg.get(pkg, {}).items():
        if n in names and f != p: q.append(f)
mode = os.environ.get('MODE', 'files')
if mode == 'files':
    for p in sorted(seen): print(p)
else:
    for k in sorted(missing): print(k, len(missing[k]))
print(f'# {len(seen)} files, {len(missing)} missing', file=sys.stderr)
