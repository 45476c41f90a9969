#!/usr/bin/env python3
"""Makes the bundled nutrition data, InstallationData/NutritionData/, from the food files in
NutritionFoods/ beside this script (one file a food, named by its food code, in the "Version 4.0"
layout that NutritionData reads: default quantity and unit, description, category, refuse
description and percent, the nitrogen, protein, fat and carbohydrate factors, the 54 nutrients
and the weights):
  NutritionData.zip  the food files, read by NutritionData when the data folder has no file of
                     that code (the user's own foods are files C<number> in the folder);
  descriptions.dat   a serialized java.util.Hashtable of food code to description, searched by
                     ItemSearchPanel2 to choose the nutrition data of an item.
Then run build_installation_zip.py. Entries are sorted and dated 1980-01-01, so the same files
give the same bytes."""
import os
import struct
import zipfile

here = os.path.dirname(os.path.abspath(__file__))
source = os.path.join(here, "NutritionFoods")
target = os.path.join(here, "InstallationData", "NutritionData")


def utf(text):
    data = text.encode("utf-8")
    return struct.pack(">H", len(data)) + data


def serialized_hashtable(table):
    """A java.util.Hashtable of strings as ObjectOutputStream writes it."""
    out = b"\xac\xed\x00\x05"                        # magic, version
    out += b"\x73\x72" + utf("java.util.Hashtable")  # object, class description
    out += struct.pack(">q", 1421746759512286392)    # serialVersionUID of Hashtable
    out += b"\x03" + struct.pack(">H", 2)            # serializable, has writeObject; 2 fields
    out += b"F" + utf("loadFactor") + b"I" + utf("threshold")
    out += b"\x78\x70"                               # end of description, no superclass
    capacity = max(11, len(table) * 2 + 1)
    out += struct.pack(">f", 0.75) + struct.pack(">i", int(capacity * 0.75))
    out += b"\x77\x08" + struct.pack(">ii", capacity, len(table))  # block: capacity, count
    for key in sorted(table):
        out += b"\x74" + utf(key) + b"\x74" + utf(table[key])
    return out + b"\x78"                             # end of block data


os.makedirs(target, exist_ok=True)
descriptions = {}
codes = sorted(os.listdir(source))
with zipfile.ZipFile(os.path.join(target, "NutritionData.zip"), "w", zipfile.ZIP_DEFLATED) as archive:
    for code in codes:
        with open(os.path.join(source, code), "rb") as f:
            data = f.read()
        descriptions[code] = data.decode("utf-8").split("\n")[3]
        entry = zipfile.ZipInfo(code, (1980, 1, 1, 0, 0, 0))
        entry.compress_type = zipfile.ZIP_DEFLATED
        entry.external_attr = 0o644 << 16
        archive.writestr(entry, data)
with open(os.path.join(target, "descriptions.dat"), "wb") as f:
    f.write(serialized_hashtable(descriptions))
print("%s: %d foods" % (os.path.normpath(target), len(codes)))
