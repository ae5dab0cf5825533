#!/bin/bash
# generate-sources step, run after dependency:copy-dependencies put every AAR in target/aars/:
# AAR classes -> target/classes; aapt -> R.java (app + library packages) and resources.ap_;
# Robolectric's classpath resource com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"; B=$PWD; T=$B/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res); pkgs=com.lorleto.mylibrary
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  # like the Android Gradle plugin: a library whose R.txt is not empty gets its own R class
  if [ -s "$d/R.txt" ]; then pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=com.quamero.ouxunmode
P
