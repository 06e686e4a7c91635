#!/usr/bin/env bash
# Starts the shop server replacement (stubs/) and launches the app under Robolectric from its
# launcher activity; prints each screen's texts and saves PNGs in target/screens/ (see README).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test -Dtest=AppLauncher -DfailIfNoTests=false -Dsurefire.failIfNoSpecifiedTests=false
