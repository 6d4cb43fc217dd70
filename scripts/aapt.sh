#!/usr/bin/env bash
# Android libraries (AARs) and resources for the Maven build; run by exec-maven-plugin in
# generate-sources, from the module directory. Input: target/aar/main.path and test.path,
# the AAR files Maven resolved (maven-dependency-plugin:build-classpath, includeTypes=aar).
#  1. unzips every AAR into target/aar/{main,test}/<name>/ and puts its classes.jar and
#     libs/*.jar into target/classes (test-only AARs: target/test-classes), where javac,
#     kotlinc and surefire all find them
#  2. compiles src/main/res over the res/ of every main AAR with Debian's aapt into
#     target/app.ap_ (read by Robolectric, see src/test/resources/com/android/tools/
#     test_config.properties) and R.java for the app package and for every AAR package
#     that has an R class (non-empty R.txt), in target/generated-sources/r
set -euo pipefail

FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=target/generated-sources/r
APK=target/app.ap_

command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "needs Debian's aapt and $FRAMEWORK: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpacked=()
unpack() { # $1 = main|test, $2 = where the classes go
  local aar dir jar aars=()
  rm -rf "target/aar/$1" && mkdir -p "target/aar/$1" "$2"
  if [ -s "target/aar/$1.path" ]; then IFS=: read -r -a aars < "target/aar/$1.path" || true; fi
  unpacked=()
  for aar in "${aars[@]}"; do
    dir=target/aar/$1/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi  # META-INF too: *.kotlin_module lets kotlinc find top-level functions
    done
    if [ -d "$dir/res" ]; then # what aapt2 accepts and aapt (v1) rejects:
      # <id name=".."/>, a format on an android: attr, a dimen given in percent
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      # <macro name="m">value</macro> (material 1.7+): replace each @macro/m by its value
      if grep -qs '<macro ' "$dir"/res/values/*.xml; then
        sed -n -E 's#^\s*<macro name="([^"]*)">([^<]*)</macro>\s*$#s|@macro/\1\\b|\2|g#p' "$dir"/res/values/*.xml > "$dir/macros.sed"
        grep -rlZ '@macro/' "$dir/res" | xargs -0 sed -i -E -f "$dir/macros.sed" -e '/^\s*<macro name=/d'
      fi
      # @id/x used above the @+id/x that defines it in the same file
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    unpacked+=("$dir")
  done
}

unpack test target/test-classes
unpack main target/classes

res=(-S src/main/res)   # the first -S wins over later ones: the app overrides its libraries
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
pkgs=()
for dir in "${unpacked[@]}"; do
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then assets+=(-A "$dir/assets"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done

# aapt takes seconds: skip it when its inputs are the same as last time
stamp=$({ echo "$FRAMEWORK"; cat target/aar/main.path "$0"
          find src/main/res src/main/assets src/main/AndroidManifest.xml -type f -printf '%p %s %T@\n' 2>/dev/null || true
        } | sort | md5sum)
if [ -f "$APK" ] && [ -d "$GEN" ] && [ "$(cat target/aar/aapt.stamp 2>/dev/null)" = "$stamp" ]; then
  echo "aapt: ${#unpacked[@]} AARs unpacked; $APK and R.java up to date"; exit 0
fi
rm -rf "$GEN" "$APK" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  -J "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -F "$APK"
echo "$stamp" > target/aar/aapt.stamp
echo "aapt: ${#unpacked[@]} AARs, $(( ${#res[@]} / 2 - 1 )) with res/; R.java for the app and ${#pkgs[@]} library packages; $APK"
