#!/usr/bin/env python3
"""Story server stand-in: answers the app's POST api.php from stories.json beside it.

The form field "data" holds Base64 of a JSON object with method_name and its parameters; the reply is
{"STORIES_APP": [rows]}. Usage: python3 story_server.py PORT
"""
import base64
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "stories.json")
STORY_FIELDS = ("id", "story_title", "story_description", "story_image", "story_views")


def answer(request):
    with open(DATA, encoding="utf-8") as f:
        data = json.load(f)
    method = request.get("method_name")
    stories = data["stories"]
    if method == "get_category":
        return data["categories"]
    if method == "get_latest_stories":
        stories = sorted(stories, key=lambda s: int(s["id"]), reverse=True)
    elif method == "get_search_stories":
        text = (request.get("search") or "").strip().lower()
        stories = [s for s in stories if text and
                   (text in s["story_title"].lower() or text in s["story_description"].lower())]
    elif method == "get_category_stories":
        stories = [s for s in stories if s["cat_id"] == str(request.get("cat_id"))]
    elif method == "get_single_story":
        stories = [s for s in stories if s["id"] == str(request.get("story_id"))]
    else:
        stories = []
    return [{k: s[k] for k in STORY_FIELDS} for s in stories]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        try:
            request = json.loads(base64.b64decode(form["data"][0]))
        except (KeyError, ValueError):
            self.send_error(400)
            return
        body = json.dumps({"STORIES_APP": answer(request)}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer.allow_reuse_address = True
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
