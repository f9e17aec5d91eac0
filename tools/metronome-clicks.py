#!/usr/bin/env python3
# Writes the metronome's click sounds: src/main/assets/<sound type>/{1,2}.pcm, 16-bit little-endian
# mono at 44100 Hz (the rate app.audio.Audio assumes); 1.pcm is the accented first beat.
import math, os, struct, sys
base = os.path.join(os.path.dirname(__file__), "..", "src", "main", "assets")
RATE, MS = 44100, 40
for folder, (accent, beat) in {"jiguchui": (2000, 1500), "caicha": (1200, 900), "jigubian": (800, 600)}.items():
    os.makedirs(os.path.join(base, folder), exist_ok=True)
    for name, freq in (("1", accent), ("2", beat)):
        n = RATE * MS // 1000
        samples = (int(20000 * math.exp(-6 * i / n) * math.sin(2 * math.pi * freq * i / RATE)) for i in range(n))
        with open(os.path.join(base, folder, name + ".pcm"), "wb") as f:
            f.write(b"".join(struct.pack("<h", s) for s in samples))
