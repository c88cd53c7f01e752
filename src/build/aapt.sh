#!/usr/bin/env bash
# Unpacks the AARs that Maven copied under $1/aars, puts their classes on the class path and
# compiles src/main/res with theirs into R (final ids) for the app and every library package.
set -euo pipefail
target=$1
res=() packages=()
for kind in main test; do
  classes=$target/classes; [[ $kind == test ]] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target"/aars/$kind/*.aar; do
    [[ -e $aar ]] || continue
    dir=$target/aar/$kind/$(basename "$aar" .aar)
    if [[ ! -d $dir ]]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -e $jar ]] && unzip -qo "$jar" -d "$classes"
      done
    fi
    [[ $kind == main ]] || continue
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
