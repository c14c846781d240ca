#!/usr/bin/env python3
"""Build step that stands in for the Android Gradle plugin (run by Maven at generate-sources).

Usage: prepare_android.py AAPT FRAMEWORK_RES_APK

- Unpacks the classes of each library AAR (target/aars/main) into target/classes, and of each
  test-only AAR (target/aars/all less main) into target/test-classes: Maven puts no AAR on a
  class path.
- Copies each AAR's res, rewritten where Debian's aapt 1 refuses a newer construct, and links it
  with src/main/res and src/main/AndroidManifest.xml against the framework resources into
  target/resources.ap_, generating R for the app and for every library package.
- Writes Robolectric's test_config.properties, which points it at the linked resources.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
AARS = os.path.join(TARGET, 'aars')
LIB_RES = os.path.join(TARGET, 'aar-res')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')
APK = os.path.join(TARGET, 'resources.ap_')
ASSETS = os.path.join(TARGET, 'assets')
# The framework resources that aapt links against are those of API 29: newer qualifiers go.
MAX_API = 29


def unpack_classes(aar, dest):
    """Extracts the classes of classes.jar and libs/*.jar inside an AAR into dest."""
    with zipfile.ZipFile(aar) as outer:
        for name in outer.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                tmp = os.path.join(TARGET, 'tmp.jar')
                with open(tmp, 'wb') as f:
                    f.write(outer.read(name))
                with zipfile.ZipFile(tmp) as inner:
                    for entry in inner.namelist():
                        if entry.endswith('.class') and not entry.endswith('module-info.class'):
                            inner.extract(entry, dest)
                os.remove(tmp)


def fix_values(text):
    # aapt 1 knows <item type="id">, not the <id> tag.
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1/>', text)
    # A reference to a framework attribute inside declare-styleable may not restate its format.
    text = re.sub(r'(<attr\s+name="android:[^"]*")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]*")', r'<attr \1', text)
    return text


def fix_other(text):
    # aapt 1 wants ids declared where they are first used.
    return re.sub(r'"@id/', '"@+id/', text)


def api_of(dirname):
    m = re.search(r'-v(\d+)(-|$)', dirname)
    return int(m.group(1)) if m else 0


def copy_res(aar, dest):
    """Copies the AAR's res into dest with the rewrites; returns (has_res, package)."""
    package = None
    has_res = False
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'AndroidManifest.xml':
                m = re.search(r'package="([^"]+)"', z.read(name).decode('utf-8'))
                package = m.group(1) if m else None
            if not name.startswith('res/') or name.endswith('/'):
                continue
            parts = name.split('/')
            if len(parts) != 3 or api_of(parts[1]) > MAX_API:
                continue
            data = z.read(name)
            if name.endswith('.xml'):
                text = data.decode('utf-8')
                text = fix_values(text) if parts[1].startswith('values') else fix_other(text)
                data = text.encode('utf-8')
            out = os.path.join(dest, parts[1], parts[2])
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(data)
            has_res = True
    return has_res, package


def main():
    aapt, framework = sys.argv[1], sys.argv[2]
    main_aars = sorted(os.listdir(os.path.join(AARS, 'main')))
    test_aars = sorted(set(os.listdir(os.path.join(AARS, 'all'))) - set(main_aars))
    # The classes are unpacked again only when the set of AARs changes.
    stamp = os.path.join(TARGET, 'aars', 'unpacked')
    listing = '\n'.join(main_aars + test_aars)
    if not os.path.exists(stamp) or open(stamp).read() != listing:
        for aar in main_aars:
            unpack_classes(os.path.join(AARS, 'main', aar), os.path.join(TARGET, 'classes'))
        for aar in test_aars:
            unpack_classes(os.path.join(AARS, 'all', aar), os.path.join(TARGET, 'test-classes'))
        with open(stamp, 'w') as f:
            f.write(listing)

    shutil.rmtree(LIB_RES, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    os.makedirs(ASSETS, exist_ok=True)
    res_dirs, packages = [], []
    for aar in main_aars:
        dest = os.path.join(LIB_RES, aar[:-4], 'res')
        has_res, package = copy_res(os.path.join(AARS, 'main', aar), dest)
        if has_res:
            res_dirs.append(dest)
        if has_res and package and package not in packages:
            packages.append(package)

    cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '--extra-packages', ':'.join(packages),
           '-S', APP_RES]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', framework, '-M', MANIFEST, '-A', ASSETS, '-J', GEN, '-F', APK]
    if subprocess.run(cmd).returncode != 0:
        sys.exit('aapt could not link the resources')

    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % APK)
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_custom_package=com.zalvitor.taxidriver.orderapp\n')


if __name__ == '__main__':
    main()
