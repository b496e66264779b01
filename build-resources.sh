#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) copied by Maven and runs Debian's aapt over the app's and
# their resources: R for the app, the SDK and each library, and the resource package.
#   build-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
manifest=src/main/AndroidManifest.xml
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=()
packages=com.taldavo.sdk:com.google.android.m4b.maps
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  classes=$target/classes
  case $name in monitor-*|espresso-idling-resource-*) classes=$target/test-classes ;; esac
  if [ ! -e "$dir/.unpacked" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
    done
    touch "$dir/.unpacked"
  fi
  # the old support library (for Facebook's SDK) brings its classes only: its resources clash with androidx's
  case $name in support-*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$manifest" \
  -S src/main/res "${res[@]}" \
  --extra-packages "$packages" \
  -I "$framework" \
  -F "$target/resources.ap_"
