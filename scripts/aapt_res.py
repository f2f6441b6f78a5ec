#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt, keeping the resource numbers of the R$*.java files.

Usage: aapt_res.py <project dir>

1. copies src/main/res to target/res;
2. writes target/res/values/public.xml, pinning each resource that res/ defines to the number its
   R$ file gives, and target/res/values/r_ids.xml, defining every R$id name as an id;
3. runs aapt, which writes R.java to target/generated-sources/r and the binary resources to
   target/resources.ap_ (read by Robolectric through test_config.properties).
"""
import glob, os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_DIRS = ["src/main/java/com/bd/android/mobolauncher", "src/main/java/com/baidu/dynamicloader"]
FIELD = re.compile(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;")
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool",
               "integer": "integer", "style": "style", "array": "array", "string-array": "array",
               "integer-array": "array", "attr": "attr", "drawable": "drawable"}


def numbers(root):
    """type -> {field name: id} from the R$ files."""
    known = {}
    for d in R_DIRS:
        for f in glob.glob(os.path.join(root, d, "R$*.java")):
            rtype = os.path.basename(f)[2:-5]
            with open(f, encoding="utf-8") as fh:
                for name, value in FIELD.findall(fh.read()):
                    known.setdefault(rtype, {})[name] = int(value, 0)
    return known


def defined(res):
    """(type, resource name) pairs that the res folder defines."""
    found = set()
    for d in sorted(os.listdir(res)):
        rtype = d.split("-")[0]
        for f in sorted(os.listdir(os.path.join(res, d))):
            path = os.path.join(res, d, f)
            if rtype != "values":
                found.add((rtype, f.split(".")[0]))
                continue
            for el in ET.parse(path).getroot():
                name = el.get("name")
                if el.tag == "declare-styleable":
                    found.update(("attr", a.get("name")) for a in el if a.get("format") or len(a))
                elif el.tag == "item" and el.get("type"):
                    found.add((el.get("type"), name))
                elif el.tag in VALUE_TYPES:
                    found.add((VALUE_TYPES[el.tag], name))
    return found


def main(root):
    src, res = os.path.join(root, "src/main/res"), os.path.join(root, "target/res")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(src, res)
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    known = numbers(root)
    ids = ET.Element("resources")
    for name in sorted(known.get("id", {})):
        ET.SubElement(ids, "item", type="id", name=name)
    ET.ElementTree(ids).write(os.path.join(res, "values/r_ids.xml"), encoding="utf-8")
    public = ET.Element("resources")
    for rtype, name in sorted(defined(res) | {("id", n) for n in known.get("id", {})}):
        number = known.get(rtype, {}).get(name.replace(".", "_"))
        if number is not None:
            ET.SubElement(public, "public", type=rtype, name=name, id="0x%08x" % number)
    ET.ElementTree(public).write(os.path.join(res, "values/public.xml"), encoding="utf-8")
    gen = os.path.join(root, "target/generated-sources/r")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
           "-M", os.path.join(root, "src/main/AndroidManifest.xml"), "-S", res, "-I", FRAMEWORK,
           "-F", os.path.join(root, "target/resources.ap_")]
    assets = os.path.join(root, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)


if __name__ == "__main__":
    main(sys.argv[1] if len(sys.argv) > 1 else ".")
