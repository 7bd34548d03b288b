#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): what the Android Gradle plugin would do here.
# Unpacks each AAR that Maven copied to target/aars/{main,test}, puts its classes.jar on the
# class path (target/classes or target/test-classes), links all res/ with the app's own through
# Debian's aapt2 into target/app-res.apk, generates R.java for the app, for com.google and for
# every library package whose R.txt is not empty (not androidx.cardview: the sources hold it),
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/flat" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/flat" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

overlays=()
packages=com.google
for scope in main test; do
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$t/flat/$name.zip"
      overlays+=(-R "$t/flat/$name.zip")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ "$scope" = main ] && [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ]; then
      packages=$packages:$package
    fi
  done
done

aapt2 compile --dir src/main/res -o "$t/flat/app.zip"
aapt2 link -I "$framework" \
  --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${overlays[@]}" -R "$t/flat/app.zip" \
  -A src/main/assets \
  --stable-ids src/main/stable-ids.txt \
  --java "$t/generated-sources/r" --extra-packages "$packages" \
  -o "$t/app-res.apk"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app-res.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
PROPS
