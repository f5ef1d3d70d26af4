#!/usr/bin/env bash
# Explodes the AARs that maven-dependency-plugin copied into target/aars, puts their classes on the
# class path (target/classes, target/test-classes) and runs aapt over the app's and the AARs' res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
explode() { # $1 = aar folder, $2 = classes output
  for aar in "$T/aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/exploded/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" "$2"
      unzip -qo "$aar" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2"; done
      echo "$1" > "$d/.scope"
    fi
  done
}
explode main "$T/classes"
explode test "$T/test-classes"

res=() pkgs=(com.calretor.plus.summerchenlibrary)
for d in $(ls -d "$T"/exploded/* | sort); do
  [ "$(cat "$d/.scope")" = main ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
out="$T/resources.ap_"
if [ -f "$out" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$T/exploded" -newer "$out" -print -quit)" ]; then
  exit 0
fi
mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/aapt" -F "$out"
