#!/bin/bash
# Unpacks the classes of the aar dependencies into target/classes and compiles the resources:
# R.java for the app and each aar package, and the resource apk Robolectric loads.
set -euo pipefail
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=${a%.aar}
  [ -d $d ] && continue
  unzip -qo $a -d $d
  # this aapt reads ids only in their older form
  [ -d $d/res ] && find $d/res -name "*.xml" -path "*values*" -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
done
for a in $t/test-aars/*.aar; do
  unzip -qo -p $a classes.jar > $t/test.jar && (cd $t/test-classes && unzip -qo ../test.jar)
done
for d in $t/aars/*/; do
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets ${extra:+--extra-packages $extra} -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.lorvorix
P
