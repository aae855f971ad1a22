#!/usr/bin/env bash
# Android resources without the Android Gradle plugin: Debian's aapt2 links the app's res/ and each
# AAR's res/ into R classes and target/resources.apk, and each AAR's classes go on the class path
# (unpacked into target/classes). Maven calls this at generate-sources (see pom.xml), with the sources
# not built yet as arguments: the others are linked into target/build-src, which javac and kotlinc build.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target; A=$T/aars; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/res-zips" "$T/generated-sources/r" "$T/classes"
overlays=(); pkgs=()
for f in "$T"/aar-files/*.aar; do
  d="$A/$(basename "$f" .aar)"; [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
for d in "$A"/*/; do
  name=$(basename "$d")
  if [ ! -f "$T/res-zips/$name.done" ]; then
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && { unzip -qqo "$j" -x 'META-INF/*' -d "$T/classes" || [ $? -eq 11 ]; }
    done
    [ "$name" = expandablerecyclerview ] && python3 build/jetify.py "$T/classes/com/bignerdranch"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o "$T/res-zips/$name.zip"; fi
    touch "$T/res-zips/$name.done"
  fi
  [ -f "$T/res-zips/$name.zip" ] && overlays+=(-R "$T/res-zips/$name.zip")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt2 compile --dir src/main/res -o "$T/res-zips/app.zip"
aapt2 link --auto-add-overlay -I "$FW" --manifest src/main/AndroidManifest.xml "${overlays[@]}" \
  -R "$T/res-zips/app.zip" --java "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -o "$T/resources.apk"
rm -rf "$T/build-src"; mkdir -p "$T/build-src"; excluded=" $(echo $*) "
(cd src/main/java && find . -name '*.java' -o -name '*.kt' | sed 's|^\./||') | while read -r f; do
  case "$excluded" in *" $f "*) continue ;; esac
  mkdir -p "$T/build-src/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$T/build-src/$f"
done
