#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources (see pom.xml).
#  1. unzips every AAR copied by maven-dependency-plugin into target/aars/{main,test}/<name>/
#  2. compiles src/main/res + every main AAR's res/ with Debian's aapt (v1) against
#     Debian's framework-res (API 29) into target/aapt/resources.ap_ (+ assets),
#     generating R.java for the app package and, via --extra-packages, for every
#     AAR package that has resources (their classes.jar contain no R classes).
# Usage: aapt.sh <project basedir> <project build dir>
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN="$OUT/generated-sources/aapt"      # added as a source root by build-helper-maven-plugin
APK="$OUT/aapt/resources.ap_"          # referenced by com/android/tools/test_config.properties

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt.sh: needs Debian packages: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

rm -rf "$GEN" "$OUT/aapt" "$OUT/aars"
mkdir -p "$GEN" "$OUT/aapt"

shopt -s nullglob
for scope in main test; do
  for f in "$OUT/aar-files/$scope"/*.aar; do
    # aar-files/test holds every AAR of the test class path: keep only the test-only ones
    if [ "$scope" = test ] && [ -f "$OUT/aar-files/main/$(basename "$f")" ]; then continue; fi
    d="$OUT/aars/$scope/$(basename "$f" .aar)"
    mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    # aapt v1 does not know the aapt2 shorthand <id name="x"/>: rewrite to <item type="id" name="x"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    fi
  done
done

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }

args=(package -f -m --auto-add-overlay
      -M "$BASE/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK"
      -J "$GEN"
      -F "$APK")
# app resources first: with several -S, the leftmost wins
[ -d "$BASE/src/main/res" ] && args+=(-S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")

app_pkg=$(manifest_package "$BASE/src/main/AndroidManifest.xml")
# the project's own R classes: vip.qfq.component and vip.qfq.common.my share the app's ids
pkgs=(vip.qfq.component vip.qfq.common.my)
for d in "$OUT/aars/main"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    args+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ]; then
    args+=(-A "$d/assets")
  fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(manifest_package "$d/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then
      case " ${pkgs[*]-} " in *" $pkg "*) ;; *) pkgs+=("$pkg");; esac
    fi
  fi
done
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi

printf '%q ' aapt "${args[@]}" > "$OUT/aapt/command.txt"
echo >> "$OUT/aapt/command.txt"
aapt "${args[@]}"
