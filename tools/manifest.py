#!/usr/bin/env python3
"""Rewrites the component list of src/main/AndroidManifest.xml (between the GENERATED markers): every concrete
Activity, Service and BroadcastReceiver class of src/main/java and stubs/."""
import os,re
os.chdir(os.environ.get('ROOT') or os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cls={}
for root in ['src/main/java']+[os.path.join('stubs',x) for x in (os.listdir('stubs') if os.path.isdir('stubs') else [])]:
  for d,_,fs in os.walk(root):
    for f in fs:
        if not (f.endswith('.java') or f.endswith('.kt')) or re.search(r'\.\d+\.java$',f): continue
        t=open(os.path.join(d,f),encoding='utf-8',errors='replace').read()
        m=re.search(r'^\s*package\s+([\w.]+)',t,re.M)
        if not m: continue
        pkg=m.group(1); name=f.split('.')[0]
        if f.endswith('.java'):
            m=re.search(r'((?:abstract\s+)?)(?:final\s+)?class\s+'+name+r'\b(?:\s*<[^{]*?>)?\s*(?:extends\s+([\w.]+))?',t)
            if m: cls[pkg+'.'+name]=(m.group(2) or '', bool(m.group(1)))
        else:
            m=re.search(r'^((?:abstract\s+|open\s+|internal\s+)*)class\s+'+name+r'\b[^{]*?:\s*([\w.]+)',t,re.M)
            m2=re.search(r'^((?:abstract\s+|open\s+|internal\s+)*)class\s+'+name+r'\b',t,re.M)
            if m: cls[pkg+'.'+name]=(m.group(2), 'abstract' in m.group(1))
            elif m2: cls[pkg+'.'+name]=('', 'abstract' in m2.group(1))
simple={}
for k in cls: simple.setdefault(k.split('.')[-1],[]).append(k)
def kind(k,seen=0):
    sup=cls[k][0].split('.')[-1]
    if sup in ('Activity','AppCompatActivity','SwipeBackActivity','FragmentActivity','ComponentActivity'): return 'activity'
    if sup in ('Service','IntentService'): return 'service'
    if sup=='BroadcastReceiver': return 'receiver'
    if sup in simple and seen<10: return kind(simple[sup][0],seen+1)
    return None
lines=[]
for k,(s,ab) in sorted(cls.items()):
    kd=kind(k)
    if not kd or ab: continue
    if k=='df.jky.pda.activity.SplashActivity': continue
    lines.append(f'        <{kd} android:name="{k}" android:exported="false"/>')
p='src/main/AndroidManifest.xml'; s=open(p).read()
s=re.sub(r'(<!-- GENERATED components.*?-->\n)[\s\S]*?(\s*<!-- /GENERATED -->)', lambda m: m.group(1)+'\n'.join(lines)+m.group(2), s)
open(p,'w').write(s)
print(len(lines),'components')
