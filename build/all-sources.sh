#!/usr/bin/env bash
# Compiles every source, the pom's build.excludes ignored (the README says why each stays out), without
# stopping at the first error, and prints the count of errors per file and in total. Not built at all:
# the copy of a library class that clashes with the library itself. kotlinc stops the build on an
# error, so Kotlin files with errors are counted, then left out for javac's pass.
set -uo pipefail
cd "$(dirname "$0")/.."
NOT_BUILT="com/bumptech/glide/load/ImageHeaderParserUtils.java"
log=target/all-sources.log; mkdir -p target; : > "$log"; kt_failed=""
for pass in 1 2 3 4 5; do
  mvn -q compile "-Dbuild.excludes=$NOT_BUILT $kt_failed" -Djavac.failOnError=false > target/pass.log 2>&1
  cat target/pass.log >> "$log"
  new=$(grep -oE 'build-src/[^:]+\.kt' target/pass.log | sed 's|build-src/||' | sort -u | tr '\n' ' ')
  [ -z "$new" ] && break
  kt_failed+=" $new"
done
grep -E '^\[(ERROR|.*ERROR.*)\] .*build-src/[^:]+\.(java|kt)' "$log" | grep -oE 'build-src/[^:]+\.(java|kt)' \
  | sed 's|build-src/|src/main/java/|' | sort | uniq -c | sort -rn | awk '{t+=$1; print} END {print t+0, "errors in total,", NR, "files"}'
