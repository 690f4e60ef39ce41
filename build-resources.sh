#!/bin/bash
# Run by Maven in target/: unzips the AARs that Maven copied to aar/ and test-aar/ (their classes.jar
# onto classes/ and test-classes/), then has Debian's aapt write R.java with final ids and the
# resource package that Robolectric loads through com/android/tools/test_config.properties.
set -e
base=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p classes test-classes/com/android/tools generated-sources/r
res=; pkgs=
for a in aar/*.aar test-aar/*.aar; do
  d=${a%.aar}; out=classes
  [[ $a == test-aar/* ]] && out=test-classes
  mkdir -p $d
  (cd $d && jar xf ../$(basename $a))
  (cd $out && jar xf ../$d/classes.jar)
  if [[ $a == aar/* && -d $d/res ]]; then
    res="$res -S $d/res"
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  fi
done
aapt package -f -m --auto-add-overlay -M $base/src/main/AndroidManifest.xml -S $base/src/main/res $res \
  --extra-packages ${pkgs#:} -I $framework -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.garnetec.drawbylasersimulator\n' \
  $base/src/main/AndroidManifest.xml $PWD/resources.ap_ > test-classes/com/android/tools/test_config.properties
