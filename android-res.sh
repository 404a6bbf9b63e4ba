#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied
# every AAR (direct and transitive, all scopes) to target/aar/*.aar.
#  1. unpacks each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes,
#     where javac and surefire find them (Maven puts no AAR on a class path);
#  2. compiles src/main/res together with every AAR's res/ with Debian's aapt into
#     target/generated-sources/r/**/R.java (app package + each AAR package) and target/app.ap_.
set -eu
cd "$(dirname "$0")"
if command -v unzip >/dev/null 2>&1; then
  unz() { unzip -qo "$1" -d "$2"; }
else
  unz() { mkdir -p "$2" && f=$(cd "$(dirname "$1")" && pwd)/$(basename "$1") && (cd "$2" && jar xf "$f"); }
fi
res=""
pkgs=""
mkdir -p target/classes target/generated-sources/r
for a in target/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"
  unz "$a" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unz "$j" target/classes
  done
  if [ -d "$d/res" ]; then
    # aapt 1 rejects two things aapt2 writes into AAR values: <id name=../> and a format on android: attrs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    res="$res -S $d/res"
  fi
  [ -s "$d/R.txt" ] || continue   # no R.txt entries: its classes use no R
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs="$pkgs${pkgs:+:}$p"
done
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "com.rallero.api:$pkgs" \
  -J target/generated-sources/r \
  -F target/app.ap_
