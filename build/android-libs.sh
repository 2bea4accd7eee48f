#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies that maven-dependency-plugin copied into target/libs,
# puts their classes on the class paths (main AARs into target/classes, test-only AARs into
# target/test-classes), and runs aapt over the app's and the libraries' resources: it writes R for
# the app and every library package into target/generated-sources/r, and target/resources.ap_.
set -euo pipefail
target="$1"
framework_res="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
packages=()
for lib in "$target"/libs/main/*.aar "$target"/libs/main/*.apklib; do
  [ -e "$lib" ] || continue
  case "$lib" in
    *.apklib) dir="$target/libs/main/pulltorefresh" ;;
    *) dir="${lib%.aar}" ;;
  esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$lib" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'; fi
    if [ -d "$dir/src" ]; then
      # The screens call setRefreshing() to reload a list from its first row; release 2.1.1 only shows the
      # animation, so it is made to call the pull-down listener (or onRefresh), whatever the last pull was.
      ptr="$dir/src/com/handmark/pulltorefresh/library/PullToRefreshBase.java"
      sed -i 's/^\(\t*\)setState(State.MANUAL_REFRESHING, doScroll);$/&\n\1if (null != mOnRefreshListener) { mOnRefreshListener.onRefresh(this); } else if (null != mOnRefreshListener2) { mOnRefreshListener2.onPullDownToRefresh(this); }/' "$ptr"
      grep -q "mOnRefreshListener2.onPullDownToRefresh(this); }$" "$ptr"
    fi
  fi
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

for lib in "$target"/libs/test/*.aar; do
  [ -e "$lib" ] || continue
  [ -e "$target/libs/main/$(basename "$lib")" ] && continue
  dir="${lib%.aar}"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$lib" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*'; fi
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework_res" \
  "${res_args[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
