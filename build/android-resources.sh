#!/usr/bin/env bash
# Unpacks the AndroidX/Google AARs (classes for javac, kotlinc and Robolectric, res/ for aapt), runs Debian's aapt
# (Android 10's) to make R for the app and the libraries and the resource package Robolectric reads, and writes
# Robolectric's test_config.properties.
set -euo pipefail
base=$1; framework=$2
t=$base/target
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=(); pkgs=(com.eltevia.sdk com.peltetor.smartlogin.sdk)
unpack() { # aar dir-for-classes
  local name; name=$(basename "$1" .aar); local d=$t/aar-unpacked/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && unzip -qo "$1")
    if [ -d "$d/res" ]; then
      # aapt v1 refuses <id name=..> in values files, and an @id that a layout declares further down
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' {} +
      find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
    fi
  fi
  [ -f "$d/classes.jar" ] && [ ! -f "$2/.$name" ] && (cd "$2" && unzip -qo "$d/classes.jar" -x 'META-INF/*' && touch ".$name")
  return 0
}
for a in "$t"/aar/*.aar; do
  unpack "$a" "$t/classes"
  d=$t/aar-unpacked/$(basename "$a" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$t"/aar-test/*.aar; do [ -e "$a" ] && unpack "$a" "$t/test-aar-classes"; done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=kr.ac.zenvodor.mobile
P
