#!/usr/bin/env bash
# Puts the AARs' classes on the class path and compiles the Android resources (run by Maven in
# generate-sources, see pom.xml): unpacks every AAR that dependency:build-classpath listed, runs
# Debian's aapt over the app's res/ and the AARs' res/ into R classes and a resources apk, and
# writes the test config that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/assets"

res_args=(-S "$base/src/main/res")
packages=()
# $1: the class-path file, $2: where the classes go
unpack() {
  [ -s "$1" ] || return 0
  local aar name dir
  for aar in $(tr ':' '\n' < "$1"); do
    name=${aar%/*/*}
    dir=$aars/${name##*/repository/}
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -qq -o "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"; done
    if [ "$2" = "$target/classes" ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
      [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack "$target/aars-main.txt" "$target/classes"
unpack "$target/aars-test.txt" "$target/test-classes"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" -A "$target/assets" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.beltarex.beltarex
PROPS
