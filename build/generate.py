#!/usr/bin/env python3
"""Runs before the compile (mvn generate-sources):
1. target/src-build/java: the files of src/main/java that are in the build (left-out.txt lists the others);
   with --all (mvn -Pall), target/src-all/java: every file.
2. The resources, with Debian's aapt: R classes for every package that the code reads R from, and for the
   AARs' own packages, into target/generated-sources/r; the resource table into target/resources.ap_, with the
   assets merged as Android's build merges them (target/merged-assets: the AARs' assets, src/main/assets over them).
3. target/test-config/com/android/tools/test_config.properties, which points Robolectric at them.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.environ.get("NAVI_SRC") or os.path.join(ROOT, "src/main/java")  # NAVI_SRC: a frozen copy of the tree, while it is being edited
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.brisavik.navi"

R_IMPORT = re.compile(r'^\s*import\s+([\w.]+)\.R(?:\.\w+)*(?:\s+as\s+\w+)?\s*;?\s*$', re.M)
R_QUALIFIED = re.compile(r'\b((?:[a-z]\w*\.)+)R\.(?:id|layout|string|drawable|color|dimen|style|attr|styleable|raw|xml|anim|array|bool|integer|font|menu|mipmap|plurals|animator|interpolator|transition)\b')
R_BARE = re.compile(r'(?<![\w.])R\.(?:id|layout|string|drawable|color|dimen|style|attr|styleable|raw|xml|anim|array|bool|integer|font|menu|mipmap|plurals|animator|interpolator|transition)\b')
PACKAGE = re.compile(r'^\s*package\s+([\w.]+)', re.M)


def sync_sources(everything):
    left_out = set()
    path = os.path.join(ROOT, "left-out.txt")
    if os.path.exists(path) and not everything:
        left_out = {l.strip() for l in open(path) if l.strip() and not l.startswith("#")}
    copies_path = os.path.join(ROOT, "build", "copies.txt")
    copies = {l.strip() for l in open(copies_path) if l.strip() and not l.startswith("#")} if os.path.exists(copies_path) else set()
    dest = os.path.join(TARGET, "src-all/java" if everything else "src-build/java")
    wanted = set()
    for dp, _, fns in os.walk(SRC):
        for fn in fns:
            rel = os.path.relpath(os.path.join(dp, fn), SRC)
            if rel in left_out or rel in copies:
                continue
            wanted.add(rel)
            s, d = os.path.join(SRC, rel), os.path.join(dest, rel)
            st = os.stat(s)
            if not os.path.exists(d) or os.stat(d).st_mtime != st.st_mtime or os.stat(d).st_size != st.st_size:
                os.makedirs(os.path.dirname(d), exist_ok=True)
                shutil.copy2(s, d)
    for dp, _, fns in os.walk(dest):
        for fn in fns:
            rel = os.path.relpath(os.path.join(dp, fn), dest)
            if rel not in wanted:
                os.remove(os.path.join(dp, fn))


def r_packages():
    """The packages whose R class the project's code reads."""
    found = set()
    for root in (SRC, os.path.join(ROOT, "stubs/java")):
        for dp, _, fns in os.walk(root):
            for fn in fns:
                if not fn.endswith((".kt", ".java")):
                    continue
                text = open(os.path.join(dp, fn), encoding="utf-8", errors="replace").read()
                found.update(R_IMPORT.findall(text))
                found.update(m.rstrip(".") for m in R_QUALIFIED.findall(text))
                if R_BARE.search(text) and not re.search(r'^\s*import\s+[\w.]+\.R\s*;?\s*$', text, re.M):
                    m = PACKAGE.search(text)
                    if m:
                        found.add(m.group(1))
    return {p for p in found if not p.startswith(("android.", "java.")) and p != "android"}


QUALIFIER_API = re.compile(r'-v(\d+)$')
MACRO = re.compile(r'<macro name="(\w+)">([^<]*)</macro>')
ID_TAG = re.compile(r'<id name="([^"]+)"\s*/>')
ANDROID_ATTR_FORMAT = re.compile(r'<attr format="[^"]*" name="(android:\w+)"')


_framework_attrs = None


def framework_attrs():
    global _framework_attrs
    if _framework_attrs is None:
        dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        _framework_attrs = set(re.findall(r'spec resource 0x\w+ android:attr/(\w+)', dump))
    return _framework_attrs


def aar_res(name, res):
    """A copy of an AAR's res that Debian's aapt (API 29) reads: no folders for API 30 and up,
    <id> written in its older form <item type="id">, macros put in place, and no
    format given again for the framework's own attributes, and ids named before their views declared,
    a dimension given as a fraction written as a fraction item, and the framework's attributes that
    API 29 lacks left out."""
    out = os.path.join(TARGET, "aar-res", name)
    if os.path.exists(out + ".done"):
        return out
    shutil.rmtree(out, ignore_errors=True)
    for folder in os.listdir(res):
        m = QUALIFIER_API.search(folder)
        if not (m and int(m.group(1)) > 29):
            shutil.copytree(os.path.join(res, folder), os.path.join(out, folder))
    known = framework_attrs()
    files = [os.path.join(dp, fn) for dp, _, fns in os.walk(out) for fn in fns if fn.endswith(".xml")]
    macros = {}
    for f in files:
        macros.update(MACRO.findall(open(f, encoding="utf-8").read()))
    for f in files:
        text = open(f, encoding="utf-8").read()
        new = MACRO.sub("", text)
        new = ID_TAG.sub(r'<item type="id" name="\1"/>', new)
        new = ANDROID_ATTR_FORMAT.sub(r'<attr name="\1"', new)
        new = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        new = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], new)
        if "/values" not in f:  # an id named before the view that declares it
            new = new.replace('"@id/', '"@+id/')
        # androidx.core reads R.styleable.ColorStateListItem_android_lStar (API 31): it stays, as a private attribute
        # of the same R name, which nothing sets
        new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        # the framework's attributes newer than API 29
        unknown = lambda m: m.group(0) if m.group(1) in known else ""
        new = re.sub(r'<attr name="android:(\w+)"[^>]*/>', unknown, new)
        new = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', unknown, new)
        new = re.sub(r'\s+android:(\w+)="[^"]*"', unknown, new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)
    os.makedirs(out, exist_ok=True)
    open(out + ".done", "w").close()
    return out


# The type byte of the numbers that the code's resource-id holders hard-code (0x7fTTEEEE), as they use them;
# aapt keeps type 1 for attr, so the anims that the holders number there only have their numbers kept.
HOLDER_TYPES = {0x01: "attr", 0x02: "animator", 0x03: "array", 0x06: "color", 0x07: "dimen", 0x08: "drawable", 0x09: "font", 0x0a: "id", 0x0d: "layout",
                0x0f: "mipmap", 0x11: "raw", 0x12: "string", 0x13: "style"}
HOLDER_ID = re.compile(r'\b([A-Za-z_]\w*)\s*=\s*(0x7f[0-9a-fA-F]{6}|213\d{7})\b')
VALUES_NAME = re.compile(r'<(string|color|dimen|style|item type="(\w+)"|(?:string-|integer-)?(array))\s+name="([\w.]+)"')
COMMENT = re.compile(r'/\*.*?\*/|//[^\n]*', re.S)
ITEM_NAME_FIRST = re.compile(r'<item\s+name="([\w.]+)"\s+type="(\w+)"')


def defined_resources(res_dirs):
    """(type, name) of every resource that src/main/res and the AARs define, with the name as written (a style's dots)."""
    found = {}
    for dp, _, fns in (step for res in [os.path.join(ROOT, "src/main/res")] + res_dirs for step in os.walk(res)):
        folder = os.path.basename(dp).split("-")[0]
        for fn in fns:
            path = os.path.join(dp, fn)
            if folder != "values":
                found[(folder, fn.split(".")[0])] = fn.split(".")[0]
            if fn.endswith(".xml"):
                text = open(path, encoding="utf-8", errors="replace").read()
                found.update((("id", n), n) for n in re.findall(r'"@\+id/(\w+)"', text))
                for kind, item_type, array, name in VALUES_NAME.findall(text):
                    found[(array or item_type or kind, name.replace(".", "_"))] = name
                found.update(((t, n), n) for n, t in ITEM_NAME_FIRST.findall(text))
                found.update((("id", n), n) for n in re.findall(r'<(?:enum|flag) name="(\w+)"', text))
    return found


def public_ids(res_dirs):
    """A values/public.xml that gives each resource the number that the holders in the code give it,
    and keeps each number that they give a resource the build lacks: a resource of no value holds it,
    so that aapt gives it to no other resource."""
    defined = defined_resources(res_dirs)
    pinned, taken, holders, reserved = {}, set(), [], []
    for dp, _, fns in os.walk(SRC):
        for fn in sorted(fns):
            if not fn.endswith((".java", ".kt")):
                continue
            text = open(os.path.join(dp, fn), encoding="utf-8", errors="replace").read()
            for name, value in HOLDER_ID.findall(COMMENT.sub("", text)):
                number = int(value, 16) if value.startswith("0x") else int(value)
                kind = HOLDER_TYPES.get((number >> 16) & 0xff)
                holders.append((kind, name, number))
                if kind and (kind, name) in defined and (kind, name) not in pinned and number not in taken:
                    pinned[(kind, name)] = number
                    taken.add(number)
    for kind, name, number in holders:
        if kind and number >> 24 == 0x7f and number not in taken:
            taken.add(number)
            key = (kind, name) if (kind, name) not in defined and kind != "attr" else (kind, f"reserved_{number:08x}")
            defined[key] = key[1]
            pinned[key] = number
            if kind in ("style", "attr"):
                reserved.append(f'    <{kind} name="{key[1]}"/>\n')
            elif kind != "id":  # an id is declared with the pinned ones below
                reserved.append(f'    <item type="{kind}" name="{key[1]}">@null</item>\n')
    out = os.path.join(TARGET, "public-res/values")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "public.xml"), "w") as f:
        f.write("<resources>\n" + "".join(reserved))
        for (kind, name), number in sorted(pinned.items()):
            if kind == "id":  # aapt reads the layouts' ids after this file
                f.write(f'    <item type="id" name="{name}"/>\n')
            f.write(f'    <public type="{kind}" name="{defined[(kind, name)]}" id="0x{number:08x}"/>\n')
        f.write("</resources>\n")
    return os.path.dirname(out), holders


def check_holders(holders):
    """Fails when aapt gave a number that a holder gives one resource to another."""
    r = open(os.path.join(TARGET, "generated-sources/r", APP_PACKAGE.replace(".", "/"), "R.java")).read()
    given = {}
    for kind, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', r, re.S):
        given.update((int(v, 16), (kind, n)) for n, v in re.findall(r'int (\w+)=(0x7f[0-9a-f]{6});', body))
    wrong = sorted({f"{name} = 0x{number:08x}: aapt gave it to {'/'.join(given[number])}" for kind, name, number in holders
                    if kind and given.get(number, (kind, name))[1] not in (name, f"reserved_{number:08x}")})
    if wrong:
        sys.exit("numbers that the code gives one resource, given to another:\n" + "\n".join(wrong))


def support_extras(aar_dir, res_dirs):
    """The few resources of the old support library that androidx's no longer has (its R reads them):
    their files, and their bool, color and string values."""
    out = os.path.join(TARGET, "aar-res", "support-extras")
    if os.path.exists(out + ".done"):
        return out
    shutil.rmtree(out, ignore_errors=True)
    names = set()
    for res in res_dirs:
        for dp, _, fns in os.walk(res):
            kind = os.path.basename(dp).split("-")[0]
            for fn in fns:
                if kind == "values":
                    text = open(os.path.join(dp, fn), encoding="utf-8").read()
                    names |= {(t if t != "item" else "x", n) for t, n in re.findall(r'<(\w+) name="(\w+)"', text)}
                else:
                    names.add((kind, fn.split(".")[0]))
    values = {}
    for name in sorted(os.listdir(aar_dir)):
        d = os.path.join(aar_dir, name)
        if not name.startswith("com.android.support.") or not os.path.isdir(os.path.join(d, "res")):
            continue
        missing = {tuple(line.split()[1:3]) for line in open(os.path.join(d, "R.txt"))} - names
        for folder in sorted(os.listdir(os.path.join(d, "res"))):
            m = QUALIFIER_API.search(folder)
            if m and int(m.group(1)) > 29:
                continue
            for fn in sorted(os.listdir(os.path.join(d, "res", folder))):
                path = os.path.join(d, "res", folder, fn)
                if folder.startswith("values"):
                    for kind, item, body in re.findall(r'<(bool|color|string) name="(\w+)"[^>]*>(.*?)</\1>', open(path, encoding="utf-8").read(), re.S):
                        if (kind, item) in missing:
                            values.setdefault(folder, []).append(f'    <{kind} name="{item}">{body}</{kind}>\n')
                elif (folder.split("-")[0], fn.split(".")[0]) in missing:
                    os.makedirs(os.path.join(out, folder), exist_ok=True)
                    shutil.copy(path, os.path.join(out, folder, fn))
    for folder, items in values.items():
        os.makedirs(os.path.join(out, folder), exist_ok=True)
        with open(os.path.join(out, folder, "support_extras.xml"), "w", encoding="utf-8") as v:
            v.write("<resources>\n" + "".join(items) + "</resources>\n")
    os.makedirs(out, exist_ok=True)
    open(out + ".done", "w").close()
    return out


def merged_assets():
    """The assets of every AAR (threetenabp's time-zone data among them), and src/main/assets over them."""
    out = os.path.join(TARGET, "merged-assets")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    aar_files = os.path.join(TARGET, "aar-files")
    for name in sorted(os.listdir(aar_files)) if os.path.isdir(aar_files) else []:
        if not name.endswith(".aar"):
            continue
        with zipfile.ZipFile(os.path.join(aar_files, name)) as aar:
            for entry in aar.namelist():
                if entry.startswith("assets/") and not entry.endswith("/"):
                    path = os.path.join(out, entry[len("assets/"):])
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, "wb") as f:
                        f.write(aar.read(entry))
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        shutil.copytree(assets, out, dirs_exist_ok=True)
    return out


def aapt():
    aar_dir = os.path.join(TARGET, "aar")
    res_dirs, lib_packages, names = [], set(), set()
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        d = os.path.join(aar_dir, name)
        manifest = os.path.join(d, "AndroidManifest.xml")
        # the old support library's resources repeat androidx's under the same names
        if os.path.isdir(os.path.join(d, "res")) and not name.startswith("com.android.support."):
            res_dirs.append(aar_res(name, os.path.join(d, "res")))
        r_txt = os.path.join(d, "R.txt")
        if os.path.exists(manifest) and os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            m = re.search(r'package="([\w.]+)"', open(manifest, encoding="utf-8").read())
            if m:
                lib_packages.add(m.group(1))
    if os.path.isdir(aar_dir):
        res_dirs.append(support_extras(aar_dir, res_dirs))
    # packages whose R class the tree holds already keep it
    own = {p for p in r_packages() if os.path.exists(os.path.join(SRC, p.replace(".", "/"), "R.java"))}
    packages = (r_packages() | lib_packages) - {APP_PACKAGE} - own
    out = os.path.join(TARGET, "generated-sources/r")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    public, holders = public_ids(res_dirs)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", public, "-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", merged_assets()]
    cmd += ["-J", out, "--extra-packages", ":".join(sorted(packages)), "-F", os.path.join(TARGET, "resources.ap_")]
    if subprocess.run(cmd).returncode:
        sys.exit("aapt failed: see the errors above")
    check_holders(holders)


def test_config():
    d = os.path.join(TARGET, "test-config/com/android/tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n")
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}\n")
        f.write(f"android_merged_assets={os.path.join(TARGET, 'merged-assets')}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    if "--keep" not in sys.argv:  # --keep: compile the copy made last time again
        sync_sources("--all" in sys.argv)
    aapt()
    test_config()
