#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the sources that are in the build into
# target/src, unpacks the AARs' classes onto the class paths, generates R and the resource APK with
# Debian's aapt, builds the native stand-ins of stubs/ and writes Robolectric's test config.
# Argument: the pom's exclusion list (paths under src/main/java, whitespace-separated).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. sources in the build
rm -rf $T/src && mkdir -p $T/src
excludes=()
for p in $1; do excludes+=("--exclude=./$p"); done
tar -C src/main/java --anchored "${excludes[@]}" -cf - . | tar -C $T/src -xf -

# 2. AARs: classes onto the class paths, res and package names for aapt
mkdir -p $T/classes $T/test-classes $T/aar
res_dirs=() packages=()
for aar in $T/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -d "$dir/res" ] && {
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/name="android:translation[XYZ]"/s# format="[^"]*"##' {} +
    }
  fi
  dest=$T/test-classes
  [ -f "$T/aars/main/$name.aar" ] && dest=$T/classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" 
  done
  if [ -f "$T/aars/main/$name.aar" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 3. android:lStar (API 31) is unknown to API 29's framework-res: a tiny second "android" package
L=$T/lstar
if [ ! -f $L/android.apk ]; then
  mkdir -p $L/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $L/AndroidManifest.xml
  cat > $L/res/values/attrs.xml <<'XML'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
XML
  aapt package -f -x -M $L/AndroidManifest.xml -S $L/res -I $FRAMEWORK -F $L/android.apk
fi

# 4. R and the resource APK
rm -f $T/app.ap_; mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}:com.valdafen.permission")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I $FRAMEWORK -I $L/android.apk -J $T/generated-sources/r --extra-packages "$extra" \
  "${assets[@]}" -F $T/app.ap_ 2>&1 | grep -v "^ResourceType W" || true
[ -f $T/app.ap_ ] || { echo "aapt failed" >&2; exit 1; }

# 5. native stand-ins (stubs/native/*.c), loaded from java.library.path
mkdir -p $T/native
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done

# 6. Robolectric finds the app through this file
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=lgt.call
PROPS
