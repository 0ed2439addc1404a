#!/bin/bash
# Unpacks the AARs that Maven fetched, puts their classes on the class path and makes R with aapt.
set -e
t=target; mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar-x
res=(-S src/main/res); pkgs=com.norrerix.baselib:cn.hzw.doodle
for aar in $t/aars/*.aar; do
  d=$t/aar-x/$(basename $aar .aar)
  if [ ! -d $d ]; then
    mkdir -p $d && unzip -qo $aar -d $d
  fi
  case $aar in
    *monitor*) dest=$t/test-classes ;;
    *) dest=$t/classes
       [ -d $d/res ] && res+=(-S $d/res)
       pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1) ;;
  esac
  [ -f $d/classes.jar ] && unzip -qqo $d/classes.jar -d $dest
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/harp.ap_ --extra-packages $pkgs
printf 'android_resource_apk=%s\nandroid_custom_package=com.norrerix.harp\n' "$PWD/$t/harp.ap_" \
  > $t/test-classes/com/android/tools/test_config.properties
