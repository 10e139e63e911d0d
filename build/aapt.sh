#!/usr/bin/env bash
# Runs Debian's aapt on the manifest and src/main/res: makes app.res.R, the resources package that
# Robolectric reads (binary resources mode), and the id classes the code reads (ViewIds = R.id, ...),
# whose members are taken from R itself (build/idclasses.txt says which class takes which R section).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out="${AAPT_OUT:-$base/target}"
gen="$out/generated-sources/aapt"
cfg="$out/generated-test-resources/aapt/com/android/tools"
rm -rf "$gen" && mkdir -p "$gen" "$cfg"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out/resources.ap_"
python3 "$base/build/idclasses.py" "$gen/app/res/R.java" "$base/build/idclasses.txt" "$gen"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=app.res
PROPS
