#!/usr/bin/env bash
# Robolectric needs androidx.test's monitor and espresso idling resource, which Maven serves only as
# .aar files: their classes.jar goes into target/test-libs, on the tests' class path (pom, surefire).
set -euo pipefail
repo="$1"; out="$2"
mkdir -p "$out"
for aar in "$repo"/androidx/test/monitor/1.8.0/monitor-1.8.0.aar \
           "$repo"/androidx/test/espresso/espresso-idling-resource/*/espresso-idling-resource-*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  unzip -p "$aar" classes.jar > "$out/$name.jar"
done
