#!/usr/bin/env python3
"""Lays out the sources that the build compiles (run by exec-maven-plugin in generate-sources).

Copies src/main/java, less the files and folders that excludes.txt names, and stubs/ into
target/generated-sources/app, which kotlinc and javac both compile. excludes.txt holds one path a
line, relative to src/main/java (a folder ends in /), then '#' and the reason.
"""
import os, shutil, sys

base = sys.argv[1]
src = os.path.join(base, 'src/main/java')
out = os.path.join(base, 'target/generated-sources/app')
excluded = []
for line in open(os.path.join(base, 'excludes.txt'), encoding='utf-8'):
    path = line.split('#', 1)[0].strip()
    if path:
        excluded.append(path)
missing = [p for p in excluded if not os.path.exists(os.path.join(src, p))]
if missing:
    sys.exit('sources: excludes.txt names what is not in src/main/java: ' + ', '.join(missing))
shutil.rmtree(out, ignore_errors=True)
count = 0
for root, top in ((src, True), (os.path.join(base, 'stubs'), False)):
    for d, _, files in os.walk(root):
        for f in files:
            if not f.endswith(('.kt', '.java')):
                continue
            full = os.path.join(d, f)
            rel = os.path.relpath(full, root).replace(os.sep, '/')
            if not top and rel.startswith('server/'):
                continue
            if top and any(rel == p or (p.endswith('/') and rel.startswith(p)) for p in excluded):
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copyfile(full, dst)
            count += 1
print('sources: %d files to compile, %d exclude entries' % (count, len(excluded)))
