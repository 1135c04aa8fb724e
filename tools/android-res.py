#!/usr/bin/env python3
"""Android resource step for a Maven build (run by exec-maven-plugin in generate-sources).

1. unpacks every AAR that Maven resolved (list from dependency:list) into target/android/aar/
   - classes.jar (+ libs/*.jar) -> target/classes (main scopes) or target/test-classes (test-only AARs)
2. copies each AAR's res/ into target/android/res/, made acceptable to Debian's aapt (API 29 framework):
   - <macro> definitions (aapt2-only) are expanded and removed
   - android: attributes newer than the framework are dropped from styles/XML files; in
     <declare-styleable> they are renamed android_X so the library's R.styleable.*_android_X field still exists
   (res dirs with -vNN > 29 are skipped by aapt itself: --max-res-version)
3. runs aapt: app res first, then library res as overlays; R.java for the app and every library
   package -> target/generated-sources/aapt; resource apk -> target/android/resources.ap_
4. writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes
"""
import os, re, sys, shutil, subprocess, zipfile

FRAMEWORK = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
MAX_RES_VERSION = os.environ.get('ANDROID_MAX_RES_VERSION', '29')   # API level of that framework
COMPILE_SDK = 35                # android-all used for compiling and by Robolectric

base, deps_list = sys.argv[1], sys.argv[2]
EXTRA_R = ['de.dw.mobile.road', 'com.idmedia.android.newsportal', 'de.dw.mobile', 'com.pelrivo.breakingpush',
           'app.solnero', 'res', 'resources']   # R packages that the code names beside the app's own
T = os.path.join(base, 'target')
A = os.path.join(T, 'android')
main_res = os.path.join(base, 'src/main/res')
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
assets = os.path.join(base, 'src/main/assets')
gen = os.path.join(T, 'generated-sources/aapt')

def fail(msg):
    sys.exit('android-res: ' + msg)

# ---- 1. AARs resolved by Maven: "   g:a:aar:v:scope:/path/file.aar" ------------------------
aars = []
for line in open(deps_list):
    m = re.match(r'\s*([^:\s]+):([^:\s]+):aar:(?:[^:\s]+:)?([^:\s]+):(\w+):(\S+\.aar)', line)
    if m:
        aars.append(dict(g=m[1], a=m[2], v=m[3], scope=m[4], path=m[5]))
if not aars:
    fail('no AAR in ' + deps_list)

# framework attributes known to aapt (cached)
fw_attrs_file = os.path.join(A, 'framework-attrs.txt')
os.makedirs(A, exist_ok=True)
if not os.path.exists(fw_attrs_file):
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True, check=True).stdout
    open(fw_attrs_file, 'w').write('\n'.join(sorted(set(re.findall(r'android:attr/(\w+):', out)))))
FW_ATTRS = set(open(fw_attrs_file).read().split())

def sanitize(src, dst):
    """Copy an AAR res/ dir, rewriting what aapt 1 (API 29) rejects."""
    macros = {}
    for d in os.listdir(src):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(src, d)):
                t = open(os.path.join(src, d, f), encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
    def expand(text):
        for _ in range(10):
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m[1]].strip(), text)
            if new == text:
                break
            text = new
        return text
    def dedup_styleable(m):
        seen = set()
        def one(a):
            if a[1] in seen:
                return ''
            seen.add(a[1])
            return a[0]
        body = re.sub(r'\s*<attr\b[^>]*?\bname="([^"]+)"[^>]*/>', one, m[2])
        # a styleable may only reference android: attributes, never (re)define their format
        body = re.sub(r'<attr\b([^>]*?)\s+format="[^"]*"([^>]*?\bname="android:[^"]+"[^>]*)/>', r'<attr\1\2/>', body)
        body = re.sub(r'<attr\b([^>]*?\bname="android:[^"]+")([^>]*?)\s+format="[^"]*"([^>]*)/>', r'<attr\1\2\3/>', body)
        return m[1] + body + m[3]
    def unknown(name):
        return name not in FW_ATTRS
    for d in os.listdir(src):
        sd, dd = os.path.join(src, d), os.path.join(dst, d)
        os.makedirs(dd, exist_ok=True)
        for f in os.listdir(sd):
            s, t = os.path.join(sd, f), os.path.join(dd, f)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            x = open(s, encoding='utf-8').read()
            if macros:
                x = expand(x)
            if d.startswith('values'):
                x = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', x)
                x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)   # aapt2 shorthand
                x = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',                       # fraction as dimen
                           r'<item name="\1" type="dimen" format="fraction">\2</item>', x)
                x = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedup_styleable, x, flags=re.S)
                # style items for attributes the framework does not know
                x = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                           lambda m: '' if unknown(m[1]) else m[0], x)
                # styleable entries: keep the R field name, point it at a local attribute
                x = re.sub(r'<attr name="android:(\w+)"\s*/>',
                           lambda m: '<attr name="android_%s" format="float|integer|boolean|color|dimension|fraction|string|reference"/>' % m[1] if unknown(m[1]) else m[0], x)
            else:
                x = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m[1]) else m[0], x)
                x = x.replace('"@id/', '"@+id/')      # aapt 1 rejects forward references to ids
            open(t, 'w', encoding='utf-8').write(x)

classes_main, classes_test = os.path.join(T, 'classes'), os.path.join(T, 'test-classes')
# AAR classes are unpacked into the output dirs once; if the AAR set changed, start those dirs afresh
# (this step runs before the compilers, which then rebuild the app's own classes)
last = os.path.join(A, 'aars.last')
current = '\n'.join(sorted(x['path'] for x in aars))
if not os.path.exists(last) or open(last).read() != current:
    for d in (classes_main, classes_test, os.path.join(A, 'aar'), os.path.join(A, 'res')):
        shutil.rmtree(d, ignore_errors=True)
main_keys = {(x['g'], x['a']) for x in aars if x['scope'] in ('compile', 'runtime', 'provided', 'system')}
res_dirs, packages = [], []
for x in aars:
    key = '%s-%s' % (x['g'], x['a'])
    out = os.path.join(A, 'aar', key)
    stamp = os.path.join(out, '.from')
    if not (os.path.exists(stamp) and open(stamp).read() == x['path']):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(x['path']) as z:
            z.extractall(out)
        open(stamp, 'w').write(x['path'])
        dest = classes_main if (x['g'], x['a']) in main_keys else classes_test
        os.makedirs(dest, exist_ok=True)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    z.extractall(dest, [n for n in z.namelist() if not n.startswith('META-INF/MANIFEST')])
        res = os.path.join(A, 'res', key)
        shutil.rmtree(res, ignore_errors=True)
        if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
            sanitize(os.path.join(out, 'res'), res)
    meta = os.path.join(out, 'META-INF/com/android/build/gradle/aar-metadata.properties')
    if os.path.exists(meta):
        m = re.search(r'minCompileSdk=(\d+)', open(meta).read())
        if m and int(m[1]) > COMPILE_SDK:
            fail('%s:%s:%s needs compileSdk %s > %d: take an older version' % (x['g'], x['a'], x['v'], m[1], COMPILE_SDK))
    if x['scope'] == 'test':
        continue                      # test-only AARs (androidx.test:monitor ...): classes only
    res = os.path.join(A, 'res', key)
    if os.path.isdir(res):
        res_dirs.append(res)
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read())[1]
    rtxt = os.path.join(out, 'R.txt')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        packages.append((pkg, rtxt))   # library code refers to <pkg>.R: generated below with the merged ids

# ---- 3. aapt ----------------------------------------------------------------------------------
app_pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())[1]
packages = [p for p in packages if p[0] != app_pkg]
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(A, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '--max-res-version', MAX_RES_VERSION,
       '-M', manifest, '-I', FRAMEWORK, '-J', gen, '-F', apk, '--output-text-symbols', A]
if os.path.isdir(main_res):
    cmd += ['-S', main_res]
for r in res_dirs:
    cmd += ['-S', r]
if os.path.isdir(assets):
    cmd += ['-A', assets]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode != 0:
    sys.stderr.write(r.stdout + r.stderr)
    fail('aapt failed (%d)' % r.returncode)

# library R classes: the symbols each AAR's R.txt lists, with the ids of the merged table (as AGP does)
merged = {}
for line in open(os.path.join(A, 'R.txt')):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    merged[(typ, name)] = (kind, value)
missing = 0
symbols = {}                                    # package -> type -> name -> (kind, value)
for pkg, rtxt in packages:
    by_type = symbols.setdefault(pkg, {})
    for line in open(rtxt):
        kind, typ, name, value = line.rstrip('\n').split(' ', 3)
        if (typ, name) in merged:
            kind, value = merged[(typ, name)]
        else:                                   # e.g. only defined in a res dir newer than API 29
            missing += 1
            value = '{ }' if kind == 'int[]' else '0'
        by_type.setdefault(typ, {})[name] = (kind, value)
for pkg, by_type in symbols.items():
    src = ['package %s;' % pkg, '', 'public final class R {']
    for typ in sorted(by_type):
        src.append('  public static final class %s {' % typ)
        for name, (kind, value) in sorted(by_type[typ].items()):
            src.append('    public static %s %s = %s;' % (kind, name, value.replace('{', 'new int[] {') if kind == 'int[]' else value))
        src.append('  }')
    src.append('}')
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(src) + '\n')
if missing:
    print('android-res: %d library R symbols have no resource under API %s (set to 0)' % (missing, MAX_RES_VERSION))

# ---- 4. Robolectric's build-system properties ----------------------------------------------------
props_dir = os.path.join(classes_test, 'com/android/tools')
os.makedirs(props_dir, exist_ok=True)
with open(os.path.join(props_dir, 'test_config.properties'), 'w') as p:
    p.write('android_merged_manifest=%s\n' % os.path.abspath(manifest))
    p.write('android_resource_apk=%s\n' % os.path.abspath(apk))
    p.write('android_custom_package=%s\n' % app_pkg)
open(last, 'w').write(current)
print('android-res: %d AARs, %d res overlays, R for %d packages, %s' % (len(aars), len(res_dirs), len(symbols) + 1, apk))

# ---- 5. the R packages that the code names beside the app's own: the same ids --------------------
app_r = open(os.path.join(gen, *app_pkg.split('.'), 'R.java'), encoding='utf-8').read()
for pkg in EXTRA_R:
    if pkg != app_pkg:
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write(
            re.sub(r'^package [\w.]+;', 'package %s;' % pkg, app_r, count=1, flags=re.M))
