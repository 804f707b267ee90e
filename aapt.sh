# Joins the AARs' classes to target/classes, makes R and the resources apk with aapt for Robolectric.
set -e
cd target
rm -rf aar
mkdir -p aar classes generated-sources/r test-classes/com/android/tools
for f in aars/*.aar; do
  d=aar/$(basename $f .aar)
  unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
  if [ -d $d/res ]; then
    find $d/res -path '*/values*/*.xml' | xargs -r sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g'
    find $d/res -name '*.xml' ! -path '*/values*' | xargs -r sed -i 's/"@id\//"@+id\//g'
    S="$S -S $d/res"
  fi
  [ ! -s $d/R.txt ] || P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
M=$(realpath ../src/main/AndroidManifest.xml)
aapt package -f -m --auto-add-overlay -M $M -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $S --extra-packages ${P#:} -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ixrenia.bodrecognition\n' \
  $M $(realpath resources.ap_) > test-classes/com/android/tools/test_config.properties
