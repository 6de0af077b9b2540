#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin from the project root; $1 = target dir).
# Unpacks the AARs that maven-dependency-plugin copied into <target>/aars/<scope>: their classes go to
# target/classes (test scope: target/test-classes), their res/ to aapt. aapt then writes R for the app,
# com.misarel.sh01.launch.res and every AAR package, and the resource apk that Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
target=$1
root=$(pwd)
unpacked=$target/aar
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=com.misarel.sh01.launch.res
for scope in compile runtime test; do
  [ -d "$target/aars/$scope" ] || continue
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$target/aars/$scope"/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
    done
    if [ "$scope" != test ] && [ -d "$dir/res" ]; then
      # Debian's aapt (v1) does not take the <id name="x"/> shorthand.
      find "$dir/res" -path '*values*' -name '*.xml' \
        -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$dir/res")
      packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
  done
done

aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml --auto-add-overlay \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.misarel.holidayandroid
PROPS
