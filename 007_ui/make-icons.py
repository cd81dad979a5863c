# Writes the blank (fully transparent) placeholder icons of this plug-in into icons/ (16x16 GIF89a;
# _64 in the name: 64x64). Run from 007_ui: python3 make-icons.py
import os, re, struct

NAMES = """PCB.gif columns.gif database_16.gif database_folder_open_16.gif import_wizard_64.gif jdbc_16.gif
obj_ovr_server.gif pkColumn.gif programs_folder_open_16.gif psb_16.gif refresh.gif schema.gif searchGeneral_16.gif
segments_edit_16.gif sensitiveSegments_readOnly1.gif table.gif""".split()

def gif(size):
    # 2-colour palette, colour 0 transparent; pixel data: LZW with code size 3, a clear code
    # before every 2 pixel codes so that the code width never grows.
    codes = []
    for i in range(size * size):
        if i % 2 == 0:
            codes.append(4)
        codes.append(0)
    codes.append(5)
    bits, nbits, data = 0, 0, bytearray()
    for c in codes:
        bits |= c << nbits
        nbits += 3
        while nbits >= 8:
            data.append(bits & 0xFF)
            bits >>= 8
            nbits -= 8
    if nbits:
        data.append(bits)
    blocks = b"".join(bytes([len(data[i:i + 255])]) + bytes(data[i:i + 255]) for i in range(0, len(data), 255))
    return (b"GIF89a" + struct.pack("<HHBBB", size, size, 0x80, 0, 0) + b"\0\0\0\xff\xff\xff"
            + b"\x21\xf9\x04\x01\0\0\0\0" + b"\x2c" + struct.pack("<HHHHB", 0, 0, size, size, 0)
            + b"\x02" + blocks + b"\0\x3b")

os.makedirs("icons", exist_ok=True)
for name in NAMES:
    m = re.search(r"_(\d+)\.gif$", name)
    with open("icons/" + name, "wb") as f:
        f.write(gif(int(m.group(1)) if m else 16))
