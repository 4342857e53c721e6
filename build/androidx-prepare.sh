#!/usr/bin/env bash
# Turns the AARs that Maven resolved into things javac and Robolectric can use:
#   1. unzips every AAR (main list + test list) into $TARGET/aar/x/<artifact>-<version>/
#   2. unzips each AAR's classes.jar into target/classes (main) or target/test-classes (test AARs)
#   3. compiles the app's res/ and every AAR's res/ with aapt2 and links them once (the app wins),
#      giving $TARGET/generated-sources/aapt/**/R.java for the app and every library package
#      (--extra-packages), and $TARGET/app.ap_ that Robolectric loads.
# Arguments: main-aar-list test-aar-list target-dir app-res-dir manifest framework-res.apk
set -euo pipefail
MAIN_LIST=$1; TEST_LIST=$2; TARGET=$3; APP_RES=$4; MANIFEST=$5; FRAMEWORK=$6
AARDIR=$TARGET/aar
GEN=$TARGET/generated-sources/aapt
rm -rf "$AARDIR/x" "$AARDIR/flat" "$GEN"
mkdir -p "$AARDIR/x" "$AARDIR/flat" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

lib_res=()   # AAR res dirs, highest priority first
extra=()     # library packages that need an R class
unpack() { # $1 = list file (':'-separated paths), $2 = classes destination
  local list aars aar name d pkg
  list=$(tr -d '\n' < "$1")
  [ -z "$list" ] && return 0
  IFS=':' read -r -a aars <<< "$list"
  for aar in "${aars[@]}"; do
    [ -f "$aar" ] || { echo "missing $aar" >&2; exit 1; }
    name=$(basename "$aar" .aar)
    d=$AARDIR/x/$name
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*'; fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then lib_res+=("$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      extra+=("$pkg")
    fi
  done
}
unpack "$MAIN_LIST" "$TARGET/classes"
unpack "$TEST_LIST" "$TARGET/test-classes"
extra_joined=$(IFS=:; echo "${extra[*]}")

# with -R the LAST conflicting resource wins: the lowest-priority AAR goes first, the app last
overlays=()
for ((i=${#lib_res[@]}-1; i>=0; i--)); do
  r=${lib_res[$i]}; n=$(basename "$(dirname "$r")")
  aapt2 compile --dir "$r" -o "$AARDIR/flat/$n.zip"
  overlays+=(-R "$AARDIR/flat/$n.zip")
done
aapt2 compile --dir "$APP_RES" -o "$AARDIR/flat/app.zip"
overlays+=(-R "$AARDIR/flat/app.zip")
cmd=(aapt2 link -o "$TARGET/app.ap_" --manifest "$MANIFEST" -I "$FRAMEWORK"
     --java "$GEN" -A "$(dirname "$MANIFEST")/assets" --auto-add-overlay --no-version-vectors "${overlays[@]}")
[ -n "$extra_joined" ] && cmd+=(--extra-packages "$extra_joined")
echo "${cmd[*]}" > "$TARGET/aapt-command.txt"
"${cmd[@]}"
