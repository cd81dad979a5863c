# Writes the blank (fully transparent) placeholder icons of this plug-in into icons/:
# GIF89a files of the size their name ends with (_16, _40, _64; 16 otherwise).
# Run from 014_transaction: python3 make-icons.py
import re, struct, sys

NAMES = """dataStructure_select_16.gif data_structure_imprt_wizard_64.gif import_messages_wizard_64.gif
message_field_16.gif message_input_16.gif message_input_wizard_64.gif message_output_16.gif
message_output_wizard_64.gif message_unit_16.gif message_unit_runAgain_16.gif message_unit_run_16.gif
message_unit_u_16.gif message_unit_wizard_64.gif projects_new_transactions_wizard_64.gif run.gif
segment_16.gif testCase_new_wizard_64.gif testCase_run_40.gif transaction_16.gif transaction_new_wizard_64.gif
transaction_u_16.gif select_instance_wiz.gif transaction_perspective_16.gif transaction_project_16.gif
testCase_16.gif server_16.gif""".split()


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


for name in NAMES:
    m = re.search(r"_(\d+)\.gif$", name)
    with open("icons/" + name, "wb") as f:
        f.write(gif(int(m.group(1)) if m else 16))
