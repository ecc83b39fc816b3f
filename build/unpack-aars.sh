#!/usr/bin/env bash
# Unpacks each AAR that mvn -Pprepare copied to target/aar-files into target/aar/<groupId>.<artifactId>:
# its classes.jar and libs/*.jar for the class paths, res/ and the manifest for aapt.
set -euo pipefail
cd "$(dirname "$0")/../target"
mkdir -p aar
for f in aar-files/*.aar; do
  d=aar/$(basename "$f" .aar)
  rm -rf "$d"
  unzip -q -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || [ -f "$d/AndroidManifest.xml" ]
  # an AAR with no classes still gets an (empty) classes.jar for the class path
  [ -f "$d/classes.jar" ] || python3 -c "import zipfile,sys; zipfile.ZipFile(sys.argv[1], 'w').close()" "$d/classes.jar"
done
touch aar/.done
