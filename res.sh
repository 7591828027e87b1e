#!/bin/sh
# The resource step (generate-sources): copies the sources that the staged build takes into
# target/staged (the arguments name the files still left out), unpacks the AAR dependencies,
# compiles all resources with aapt into R.java files and a resource package, and tells
# Robolectric where they are.
set -e
T=target
rm -rf $T/staged $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
cp -r src/main/java $T/staged
for f in $*; do rm -f "$T/staged/$f"; done
RES="-S src/main/res"; PKGS=""
for a in $(tr ":" " " < $T/aars.txt); do
  d=$T/aar/$(basename $a .aar); mkdir -p $d; (cd $d && unzip -qo $a)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*')
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
for a in $(tr ":" " " < $T/test-aars.txt); do
  d=$T/aar/$(basename $a .aar); mkdir -p $d; (cd $d && unzip -qo $a)
  [ -f $d/classes.jar ] && (cd $T/test-classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*')
done
aapt package -f -m --auto-add-overlay --non-constant-id --extra-packages "${PKGS#:}" -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=prilatia.net.optixapp
P
