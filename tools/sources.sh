#!/usr/bin/env bash
# Copies the sources that the build compiles (src/main/java and stubs/) to target/sources, leaving out
# each path listed in build-excludes.txt (one path a line, relative to the project root; # comments).
# usage: sources.sh BASEDIR BUILDDIR
set -euo pipefail
BASE=$1; T=$2
OUT=$T/sources
rm -rf "$OUT"; mkdir -p "$OUT"
grep -v -E '^\s*(#|$)' "$BASE/build-excludes.txt" > "$T/excludes.txt" || true
DIRS=(src/main/java); [ -d "$BASE/stubs" ] && DIRS+=(stubs)
tar -C "$BASE" --anchored --exclude-from="$T/excludes.txt" -cf - "${DIRS[@]}" | tar -C "$OUT" -xf -
mkdir -p "$OUT/stubs"
echo "sources: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) files compiled, $(wc -l < "$T/excludes.txt") left out"
