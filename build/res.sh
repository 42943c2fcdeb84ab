#!/usr/bin/env bash
# The resource step (run by the build): Debian's aapt makes R for the app and every AAR package,
# and the resource apk that Robolectric reads; the AARs' classes go onto the class path (target/classes).
set -euo pipefail
ASM=$1  # a class path with ASM, for build/Jetify.java
cd "$(dirname "$0")/.."
T=target; S=(-S src/main/res); P=()
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for a in $T/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  case "$d" in */refresh-*) java -cp "$ASM" build/Jetify.java "$d/classes.jar" $T/classes;;
    *) unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*';; esac
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quarotra.arrangeandroid
P
