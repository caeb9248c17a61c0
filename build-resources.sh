#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of the AARs in target/aar on the class path (target/classes),
# compiles their res/ together with src/main/res in one aapt run into target/resources.ap_, compiles the R classes
# of the libraries, and writes the test_config.properties that points Robolectric at the manifest and resources.
set -e
cd target
res= packages=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  [ -s "$dir/R.txt" ] && packages="$packages:$(grep -o ' package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
done
# aapt1 needs each type's entry count above its highest pinned id, and the pinned ids declared in values.
mkdir -p filler/values
{
  echo '<resources>'
  sed -n 's/.*type="id" name="\([^"]*\)".*/<item type="id" name="\1"\/>/p' ../src/main/res/values/public.xml
  for i in $(seq 600); do echo "<item type=\"id\" name=\"filler_$i\"/><drawable name=\"filler_$i\">#0000</drawable><string name=\"filler_$i\"/>"; done
  echo '</resources>'
} > filler/values/filler.xml
rm -rf gen && mkdir gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -S filler $res \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ -J gen --extra-packages "${packages#:}"
rm gen/com/normevo/iris502/R.java
javac -nowarn -d classes $(find gen -name R.java)
mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.normevo.iris502\n' \
  "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
