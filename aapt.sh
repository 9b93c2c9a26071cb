#!/bin/sh
set -e
mkdir -p target/generated-sources/r target/generated-test-resources/com/android/tools target/classes
S="-S src/main/res"; P=""
for a in target/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d target/classes
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets $S --extra-packages ${P#:} -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=nl.daldevio.android\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/generated-test-resources/com/android/tools/test_config.properties
