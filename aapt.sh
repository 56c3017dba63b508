set -e
OUT=target; rm -rf $OUT/generated-sources/r $OUT/test-config; mkdir -p $OUT/generated-sources/r $OUT/test-config/com/android/tools $OUT/classes
RES_ARGS=""; EXTRA_PKGS=""
for f in $OUT/aar/*.aar; do dir=$OUT/aar/$(basename $f .aar); rm -rf $dir; mkdir -p $dir; unzip -qo $f -d $dir
  [ -f $dir/classes.jar ] && (cd $OUT/classes && unzip -qo ../../$dir/classes.jar -x 'META-INF/*')
  for j in $dir/libs/*.jar; do [ -f $j ] && (cd $OUT/classes && unzip -qo ../../$j -x 'META-INF/*'); done
  [ -d $dir/res ] && RES_ARGS="$RES_ARGS -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -1); [ -n "$pkg" ] && EXTRA_PKGS="$EXTRA_PKGS:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES_ARGS -I /usr/share/android-framework-res/framework-res.apk -J $OUT/generated-sources/r -F $OUT/resources.ap_ --extra-packages com.jalvobex.views$EXTRA_PKGS
cat > $OUT/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$OUT/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalvobex.homes
PROPS
