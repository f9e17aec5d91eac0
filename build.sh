#!/usr/bin/env bash
# One command: installs Debian's aapt package (it ships aapt2) if missing, then runs Maven.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt2 >/dev/null || ! command -v unzip >/dev/null; then
  if [ "$(id -u)" = 0 ]; then apt-get update -qq && apt-get install -y -qq aapt unzip zip >/dev/null
  else echo "need aapt2 and unzip: sudo apt-get install aapt unzip zip" >&2; exit 1; fi
fi
exec mvn -B -ntp "${@:-test}"
