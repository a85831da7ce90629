#!/usr/bin/env bash
# Unpacks the AndroidX/Material AARs (classes onto the class path, res for aapt), then runs
# Debian's aapt to make the R classes and the binary resources (.ap_) that Robolectric loads.
# Usage: android-resources.sh <target dir>
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar/unpacked
gen=$target/generated-sources/r

rm -rf "$target/classes" "$work" "$gen"
mkdir -p "$target/classes" "$target/test-classes" "$work" "$gen"

packages=(com.pridavo com.pridavo.services)
resdirs=()
unpack() { # aar, classes dir
  local aar=$1 classes=$2 name dir
  name=$(basename "$aar" .aar)
  dir=$work/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" 
  done
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$dir/res" ]; then
    # Folders for API 30 and up name framework resources that API 29's framework-res lacks.
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
      s{<id name="([^"]+)"\s*/>}{<item name="$1" type="id"/>}g;
      s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
      s{<attr format="[^"]*" (name="android:[^"]+")}{<attr $1}g;
      s{<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
      s{\s+android:lStar="[^"]*"}{}g;
      s{<attr name="android:lStar"\s*/>}{}g;
    '
    resdirs+=("$dir/res")
  fi
}
for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

own=$base/src/main/res
[ -d "$own" ] && resdirs=("$own" "${resdirs[@]}")

# aapt v1 refuses an @id/x met before its @+id/x: declare every id up front.
ids=$work/ids/res/values
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "${resdirs[@]}" 2>/dev/null | sed 's/@+id\///' | sort -u \
    | sed 's/.*/    <item name="&" type="id"\/>/'
  echo '</resources>'
} > "$ids/ids.xml"

sargs=()
for d in "${resdirs[@]}" "$work/ids/res"; do sargs+=(-S "$d"); done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${sargs[@]}" -I "$framework" \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
