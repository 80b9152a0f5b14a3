#!/bin/bash
# Builds the plain stand-ins for the engine's native libraries: each stubs/native/NAME.c becomes
# OUTDIR/libNAME.so, for tests on a normal JVM run with -Djava.library.path=OUTDIR. A library
# newer than its source is not built again. JAVA_HOME, when unset, is found from javac.
set -euo pipefail
out=${1:?usage: build-native.sh OUTDIR}
src=$(cd "$(dirname "$0")/../stubs/native" && pwd)
if [ -z "${JAVA_HOME:-}" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
for c in "$src"/*.c; do
  so="$out/lib$(basename "$c" .c).so"
  if [ "$so" -nt "$c" ] && [ "$so" -nt "$src/engine.h" ]; then continue; fi
  gcc -shared -fPIC -O2 -pthread -I "$JAVA_HOME/include" -I "$JAVA_HOME/include/linux" -o "$so" "$c"
done
