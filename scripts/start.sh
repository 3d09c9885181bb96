#!/usr/bin/env bash
# Starts the program: the backend stand-in on localhost, then Robolectric starts App and MainActivity through the
# launcher intent; the first screen is saved to target/start-screen.png and its texts are printed.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B test -Dtest=StartAppTest -Dsurefire.failIfNoSpecifiedTests=false | sed -n '/^Screen texts:/,/^\[/p' | sed '$d'
echo "Screenshot: target/start-screen.png"
