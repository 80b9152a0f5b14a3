#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes, target/test-classes), generates R with Debian's aapt from src/main/res and the
# AARs' res, and writes Robolectric's test_config.properties.
set -euo pipefail
target=$(realpath "$1")
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of .aar files, $2 = class output folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"
rm -rf "$target/classes/META-INF" "$target/classes/module-info.class" "$target/test-classes/module-info.class"

# Make the AARs' res readable by aapt v1 (idempotent)
res_dirs=()
packages=()
for dir in $(ls -d "$target"/aar/*/ | sort); do
  [ -d "$dir/res" ] || continue
  [ -n "$(ls -A "$dir/res")" ] || continue
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res_dirs+=(-S "$dir/res")
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

mkdir -p "$target/generated-sources/r" "$base/src/main/assets"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_dirs[@]}" -A "$base/src/main/assets" -I "$framework" -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$extra"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$package
EOF
