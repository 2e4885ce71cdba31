#!/usr/bin/env bash
# Unpacks the AARs that the dependency plugin copied (classes onto the class path) and links the
# app's resources with theirs through aapt, writing the resources apk and the libraries' R classes.
set -euo pipefail
t=$1; cd "$(dirname "$0")"
apk=$t/resources.apk
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer "$apk")" ]; then exit 0; fi
res=(); pkgs=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  mkdir -p "$out"
  for aar in "$t"/aars/$kind/*.aar; do
    d=$t/aar/$kind/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'; done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -exec sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/g' {} +
      res+=(-S "$d/res")
    fi
  done
done
gen=$t/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen" "$t/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$apk"
# The app's own R is the first commit's R.java.
rm -f "$gen"/com/example/vehical_register/R.java
