#!/usr/bin/env python3
"""Flatten Android (AAR/JAR) dependency graphs the way Gradle would (highest requested
version wins, POM hard ranges like [1.7.0] treated as 1.7.0, KMP root redirects
skipped) and write them into pom.xml between the GENERATED-DEPS markers, each with
<exclusions>*</exclusions> so Maven never re-resolves the graph itself.

usage: tools/lockdeps.py deps.txt pom.xml
deps.txt lines:  G:A:V            root dependency
                 force G:A:V      always use this version for G:A
                 skip G:A         drop G:A (and what only it brings)
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor
DISCOVER = False
from collections import defaultdict

M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((1, int(p), ''))
        else:
            m = re.match(r'([a-zA-Z]+)(\d*)', p)
            q = m.group(1).lower() if m else p
            rank = {'alpha': -4, 'a': -4, 'beta': -3, 'b': -3, 'rc': -2, 'cr': -2, 'snapshot': -5}.get(q, -1)
            out.append((0, rank, int(m.group(2)) if m and m.group(2) else 0))
    return out + [(1, 0, '')] * (6 - len(out))

def clean_version(v):
    v = v.strip()
    if v and v[0] in '[(':
        v = v[1:-1].split(',')[0].strip() or v[1:-1].split(',')[1].strip()
    return v

_pom_cache, _missing = {}, set()
def pom_path(g, a, v):
    return os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')

_wanted = set()

def fetch(g, a, v):
    p = pom_path(g, a, v)
    if os.path.exists(p): return p
    if (g, a, v) in _missing: return None
    if DISCOVER: _wanted.add((g, a, v)); return None
    r = subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if r.returncode == 0 and os.path.exists(p): return p
    print(f'  not served: {g}:{a}:{v} (pom)', file=sys.stderr)
    _missing.add((g, a, v)); return None

def t(e, name, default=None):
    x = e.find(NS + name) if e is not None else None
    return x.text.strip() if x is not None and x.text else default

def load(g, a, v):
    key = (g, a, v)
    if key in _pom_cache: return _pom_cache[key]
    p = fetch(g, a, v)
    if not p: _pom_cache[key] = None; return None
    root = ET.parse(p).getroot()
    props, mgmt = {}, {}
    par = root.find(NS + 'parent')
    if par is not None:
        pp = load(t(par, 'groupId'), t(par, 'artifactId'), t(par, 'version'))
        if pp: props.update(pp['props']); mgmt.update(pp['mgmt'])
    props.update({'project.version': v, 'version': v, 'project.groupId': g, 'pom.version': v,
                  'project.parent.version': t(par, 'version', v)})
    for e in (root.find(NS + 'properties') or []):
        props[e.tag.replace(NS, '')] = (e.text or '').strip()
    def interp(s):
        for _ in range(5):
            s2 = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s: break
            s = s2
        return s
    dm = root.find(NS + 'dependencyManagement')
    constraints = []
    for d in (dm.find(NS + 'dependencies') if dm is not None else None) or []:
        if t(d, 'version'):
            cg, ca, cv = interp(t(d, 'groupId')), interp(t(d, 'artifactId')), interp(t(d, 'version'))
            mgmt[(cg, ca)] = cv
            constraints.append((cg, ca, clean_version(cv)))
    deps = []
    ds = root.find(NS + 'dependencies')
    for d in (ds if ds is not None else []):
        dg, da = interp(t(d, 'groupId')), interp(t(d, 'artifactId'))
        scope, opt = t(d, 'scope', 'compile'), t(d, 'optional', 'false')
        if scope not in ('compile', 'runtime') or opt == 'true': continue
        dv = t(d, 'version')
        dv = interp(dv) if dv else mgmt.get((dg, da))
        if not dv: print(f'  no version for {dg}:{da} in {g}:{a}:{v}', file=sys.stderr); continue
        deps.append((dg, da, clean_version(dv)))
    info = {'packaging': t(root, 'packaging', 'jar'), 'deps': deps, 'constraints': constraints, 'props': props, 'mgmt': mgmt}
    _pom_cache[key] = info
    return info

def main(spec, pomfile):
    # discovery passes: collect every POM the walk asks for, fetch them 8 at a time
    global DISCOVER
    DISCOVER = True
    while True:
        _wanted.clear(); _pom_cache.clear()
        walk(spec)
        if not _wanted: break
        with ThreadPoolExecutor(8) as ex: list(ex.map(lambda k: fetch_now(*k), list(_wanted)))
    DISCOVER = False; _pom_cache.clear()
    write(pomfile, walk(spec))

def fetch_now(g, a, v):
    global DISCOVER
    p = pom_path(g, a, v)
    r = subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if not (r.returncode == 0 and os.path.exists(p)):
        print(f'  not served: {g}:{a}:{v} (pom)', file=sys.stderr); _missing.add((g, a, v))

def walk(spec):
    roots, force, skip = [], {}, set()
    for line in open(spec):
        line = line.split('#')[0].strip()
        if not line: continue
        if line.startswith('force '):
            g, a, v = line[6:].strip().split(':'); force[(g, a)] = v
        elif line.startswith('skip '):
            skip.add(tuple(line[5:].strip().split(':')))
        else:
            roots.append(tuple(line.split(':')))
    requested = defaultdict(set)
    def pick(g, a):
        if (g, a) in force: return force[(g, a)]
        for v in sorted(requested[(g, a)], key=vkey, reverse=True):
            if load(g, a, v): return v
        return None
    while True:
        before = sum(len(s) for s in requested.values())
        selected, stack, seen = {}, list(roots), set()
        while stack:
            g, a, v = stack.pop()
            if (g, a) in skip: continue
            requested[(g, a)].add(v)
            sel = pick(g, a)
            if sel is None or (g, a, sel) in seen: continue
            seen.add((g, a, sel)); selected[(g, a)] = sel
            info = load(g, a, sel)
            if info: stack.extend(info['deps'])
        # Gradle-module constraints show up as <dependencyManagement> in the POMs: they
        # raise versions of modules already in the graph (keeps lifecycle-*, collection-*,
        # compose-* families aligned) but never add modules
        for (g, a), v in list(selected.items()):
            for cg, ca, cv in (load(g, a, v) or {'constraints': []})['constraints']:
                if (cg, ca) in selected and (cg, ca) not in force: requested[(cg, ca)].add(cv)
        if sum(len(s) for s in requested.values()) == before: break
    return selected

def write(pomfile, selected):
    out = []
    for (g, a), v in sorted(selected.items()):
        info = load(g, a, v)
        redirect = any(dg == g and da in (a + '-android', a + '-jvm') for dg, da, _ in info['deps'])
        # a pre-KMP X (e.g. collection 1.2.0) next to KMP X-jvm/X-android (collection-jvm
        # 1.4.0) holds older copies of the same classes: Gradle would have upgraded X to a
        # redirect to X-jvm, so drop it
        superseded = (g, a + '-jvm') in selected or (g, a + '-android') in selected
        if redirect or superseded or info['packaging'] == 'pom': continue
        typ = 'aar' if info['packaging'] == 'aar' else 'jar'
        out.append((g, a, v, typ))
    lines = []
    for g, a, v, typ in out:
        ty = f'<type>{typ}</type>' if typ != 'jar' else ''
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{ty}'
                     f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    text = open(pomfile).read()
    b, e = '<!-- BEGIN GENERATED-DEPS (tools/lockdeps.py) -->', '<!-- END GENERATED-DEPS -->'
    i, j = text.index(b) + len(b), text.index(e)
    open(pomfile, 'w').write(text[:i] + '\n' + '\n'.join(lines) + '\n    ' + text[j:])
    print(f'{len(out)} dependencies written ({sum(1 for o in out if o[3]=="aar")} aar)')

if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
