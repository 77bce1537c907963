#!/bin/bash
# Developer check (not part of the build): compiles the whole tree with javac, the pom's excludes
# ignored, against the resolved class path and a fresh R, and prints the errors of files whose path
# contains one of the given words (all errors when none is given). Run `mvn generate-sources` once first.
# Kotlin (.kt) errors are in $w/kotlin.txt and counted in too.
# Usage: build/check.sh [path-word ...]     Output: /tmp/check-$$/errors.txt
cd "$(dirname "$0")/.."
w=$(mktemp -d /tmp/check-XXXX)
if ! bash build/aapt.sh target/aars target "$w/r" > "$w/aapt.txt" 2>&1; then
  echo "aapt failed (using target/generated-sources/r):"; grep -i error "$w/aapt.txt" | head -20
  cp -r target/generated-sources/r "$w/"
fi
bash build/kotlin.sh target "$w/kout" "$w/r" > "$w/kotlin.txt" 2>&1 || true
find src/main/java stubs "$w/r" -name '*.java' > "$w/files.txt" 2>/dev/null
javac -J-Xmx6g -nowarn -encoding UTF-8 -source 8 -target 8 -proc:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
  -d "$w/out" -cp "$w/kout:target/aar-classes:$(cat target/cp.txt)" @"$w/files.txt" > "$w/errors.txt" 2>&1
pat=$(printf '%s\n' "$@" | paste -sd'|')
{ grep -E '^[^ ].*\.java:[0-9]+: error' "$w/errors.txt"; grep -E '\.kt:[0-9]+:[0-9]+: error' "$w/kotlin.txt"; } | grep -E "${pat:-.}" > "$w/mine.txt"
echo "errors: $(grep -c ': error' "$w/errors.txt") total, $(wc -l < "$w/mine.txt") matching; details: $w/errors.txt"
head -${CHECK_SHOW:-60} "$w/mine.txt"
