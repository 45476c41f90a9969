#!/usr/bin/env python3
"""Makes src/main/resources/InstallationData.zip, the data that the first-run installation copies
into the data folder (see src/main/resources/installation.txt), from the files in InstallationData/
beside this script. The entries are sorted and dated 1980-01-01, so the same files give the same zip.
Run it after changing a file there: python3 src/main/resources-src/build_installation_zip.py"""
import os
import zipfile

here = os.path.dirname(os.path.abspath(__file__))
source = os.path.join(here, "InstallationData")
target = os.path.join(here, "..", "resources", "InstallationData.zip")

names = []
for folder, _, files in os.walk(source):
    for name in files:
        names.append(os.path.relpath(os.path.join(folder, name), source).replace(os.sep, "/"))
with zipfile.ZipFile(target, "w", zipfile.ZIP_DEFLATED) as archive:
    for name in sorted(names):
        entry = zipfile.ZipInfo(name, (1980, 1, 1, 0, 0, 0))
        entry.compress_type = zipfile.ZIP_DEFLATED
        entry.external_attr = 0o644 << 16
        with open(os.path.join(source, name), "rb") as f:
            archive.writestr(entry, f.read())
print("%s: %d files" % (os.path.normpath(target), len(names)))
