#!/bin/bash
# Run by Maven from the project root: aapt.sh TARGETDIR. Unpacks the listed AARs onto the class
# path and runs Debian's aapt for R.java and the resource apk that Robolectric loads.
set -euo pipefail
target=$1
manifest=src/main/AndroidManifest.xml
app_pkg=$(grep -o 'package="[^"]*"' $manifest | cut -d'"' -f2)
gen=$target/generated-sources/aapt out=$target/android
rm -rf "$target/aar/main" "$target/aar/test" "$gen" "$out"
mkdir -p "$gen" "$out" "$target/generated-test-resources/com/android/tools"

# unpack LIST DIR CLASSES: unzips each AAR into DIR/NAME, its jars into CLASSES; prints DIR/NAME
unpack() {
  for aar in $(tr ':' '\n' < "$1"); do
    d=$2/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qq -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$3"
    done
    echo "$d"
  done
}
main_dirs=$(unpack "$target/aar/main.classpath" "$target/aar/main" "$target/classes")
unpack "$target/aar/test.classpath" "$target/aar/test" "$target/test-classes" > /dev/null

# The AARs are built for AAPT2: rewrite the idioms that aapt rejects in the unpacked copies.
res_args=(-S src/main/res)
declare -A lib_rtxt=()
for d in $main_dirs; do
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -E -i \
      -e 's#<id (name="[^"]*")#<item type="id" \1#g' -e 's#</id>#</item>#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g'
    res_args+=(-S "$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  [ -s "$d/R.txt" ] && lib_rtxt[$p]="${lib_rtxt[$p]:-} $d/R.txt"
done

aapt package -f -m --auto-add-overlay -M $manifest -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" -J "$gen" --output-text-symbols "$out" -F "$out/resources.ap_"

# Each library's R: its own symbols with the app's ids (--extra-packages writes all into each).
for p in "${!lib_rtxt[@]}"; do
  mkdir -p "$gen/${p//.//}"
  sort -u ${lib_rtxt[$p]} | awk -v pkg="$p" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    ($2 " " $3) in val {
      v = val[$2 " " $3]; if ($1 == "int[]") { gsub(/[{}]/, "", v); v = "{" v "}" }
      body[$2] = body[$2] "public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (t in body) printf "public static final class %s {\n%s}\n", t, body[t]
      print "}"
    }' "$out/R.txt" - > "$gen/${p//.//}/R.java"
done

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/$manifest" "$(realpath "$out")/resources.ap_" "$app_pkg" \
  > "$target/generated-test-resources/com/android/tools/test_config.properties"
