#!/usr/bin/env python3
"""Points class files built against the old Android support library at AndroidX: rewrites the
support-library names in each class's constant pool (expandablerecyclerview 2.1.1, the API the app
uses, was only published against the support library). Usage: jetify.py <dir with .class files>"""
import os, struct, sys

NAMES = [(b'android/support/v7/widget/', b'androidx/recyclerview/widget/'),
         (b'android/support/annotation/', b'androidx/annotation/')]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def rewrite(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            for old, new in NAMES:
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            i += 3 + length
        else:
            size = SIZES[tag]
            out.append(data[i:i + 1 + size])
            i += 1 + size
            n += tag in (5, 6)
        n += 1
    out.append(data[i:])
    return b''.join(out)

for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if f.endswith('.class'):
            p = os.path.join(root, f)
            with open(p, 'rb') as fh:
                data = fh.read()
            with open(p, 'wb') as fh:
                fh.write(rewrite(data))
